// Stand-in for Fabric loader's environment kinds.
package net.fabricmc.api;

public enum EnvType {
    CLIENT
}
