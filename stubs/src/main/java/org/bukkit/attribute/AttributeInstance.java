// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.attribute;

/** An attribute with a base value and no modifiers, so its value is its base. */
public class AttributeInstance {
    private double baseValue;

    public AttributeInstance(double baseValue) {
        this.baseValue = baseValue;
    }

    public double getBaseValue() { return baseValue; }
    public void setBaseValue(double baseValue) { this.baseValue = baseValue; }
    public double getValue() { return baseValue; }
}
