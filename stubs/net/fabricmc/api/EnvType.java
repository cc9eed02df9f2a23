// Stand-in for Fabric Loader's EnvType, which no reachable registry serves; left out of the jar.
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER
}
