// Stand-in for Fabric Loader's @Environment, which no reachable registry serves; left out of the jar.
package net.fabricmc.api;

public @interface Environment {
    EnvType value();
}
