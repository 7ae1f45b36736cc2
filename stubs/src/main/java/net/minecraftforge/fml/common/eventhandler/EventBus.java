// Stand-in for Forge's EventBus, for running the mod without the game.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Handlers are the public @SubscribeEvent methods with one Event parameter: the static ones of a
 * registered class, or the instance ones of a registered object. post calls, in registration
 * order, every handler whose parameter type the event is an instance of (for a GenericEvent, also
 * with a matching type argument), and stops once the event is canceled.
 */
public class EventBus {
    private final List<Object> targets = new ArrayList<>();
    private final List<Object[]> handlers = new ArrayList<>();

    public void register(Object target) {
        for (Object t : targets) {
            if (t == target) return;
        }
        targets.add(target);
        boolean isClass = target instanceof Class;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        for (Method m : cls.getMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != isClass) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take exactly one Event");
            }
            m.setAccessible(true);
            handlers.add(new Object[] { isClass ? null : target, m });
        }
    }

    public boolean post(Event event) {
        for (Object[] h : new ArrayList<>(handlers)) {
            if (event.isCanceled()) break;
            Method m = (Method) h[1];
            if (!m.getParameterTypes()[0].isInstance(event) || !typeArgumentMatches(m, event)) continue;
            try {
                m.invoke(h[0], event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return event.isCanceled();
    }

    private static boolean typeArgumentMatches(Method m, Event event) {
        if (!(event instanceof GenericEvent)) return true;
        Type param = m.getGenericParameterTypes()[0];
        if (!(param instanceof ParameterizedType)) return true;
        Type arg = ((ParameterizedType) param).getActualTypeArguments()[0];
        return !(arg instanceof Class) || arg == ((GenericEvent<?>) event).getGenericType();
    }
}
