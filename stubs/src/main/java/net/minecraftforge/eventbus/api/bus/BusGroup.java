// Stand-in for Forge's EventBus (the host is not available here): every @SubscribeEvent method of a registered
// object receives the posted events of its parameter's type.
package net.minecraftforge.eventbus.api.bus;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraftforge.eventbus.api.listener.SubscribeEvent;

public class BusGroup {
    private final List<Object> listeners = new CopyOnWriteArrayList<>();

    public void register(MethodHandles.Lookup lookup, Object listener) {
        register(listener);
    }

    public void register(Object listener) {
        listeners.add(listener);
    }

    public void post(Object event) {
        for (Object listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException("Listener " + method + " failed", e.getCause());
                    }
                }
            }
        }
    }

    // Drops every listener, as the game's bus ends with its server
    public void dispose() {
        listeners.clear();
    }
}
