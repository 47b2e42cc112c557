package net.milkbowl.vault.permission;

/** Stand-in for Vault's API: the permission service type; the plug-ins only name it. */
public abstract class Permission {
}
