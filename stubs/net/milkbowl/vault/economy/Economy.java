// Stand-in for Vault's economy service (not the real Vault): nothing calls a member of it.
package net.milkbowl.vault.economy;

public interface Economy {
}
