// Stand-in for Fabric loader's environment marker; it changes nothing here.
package net.fabricmc.api;

public @interface Environment {
    EnvType value();
}
