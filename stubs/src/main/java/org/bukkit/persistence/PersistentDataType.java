// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.persistence;

/** A type of value kept in a PersistentDataContainer. */
public interface PersistentDataType<P, C> {
    PersistentDataType<Byte, Byte> BYTE = () -> Byte.class;

    Class<C> getComplexType();
}
