// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * No priority, unlike Bukkit; handlers run in registration order.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EventHandler {
    /** A handler that ignores cancelled events is not run for an event already cancelled. */
    boolean ignoreCancelled() default false;
}
