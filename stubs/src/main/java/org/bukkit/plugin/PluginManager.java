// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/** Keeps the loaded plug-ins and passes each event to the handlers registered for its type. */
public class PluginManager {
    private record Handler(Plugin plugin, Listener listener, Method method, boolean ignoreCancelled) {
    }

    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    /** Registers every @EventHandler method of the listener that takes one event. */
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods count here; Bukkit also registers private ones.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new Handler(plugin, listener, method, annotation.ignoreCancelled()));
            }
        }
    }

    public void unregisterEvents(Plugin plugin) {
        handlers.removeIf(handler -> handler.plugin() == plugin);
    }

    /** Runs, in registration order, each handler whose parameter type the event is. */
    public void callEvent(Event event) {
        for (Handler handler : new ArrayList<>(handlers)) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)) continue;
            if (handler.ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                // Bukkit logs a failing handler and goes on; here dispatch stops.
                throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName()
                        + " to " + handler.plugin().getName(), e.getCause());
            }
        }
    }
}
