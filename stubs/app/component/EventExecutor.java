/*
 * Holds published events until drainQueue switches to direct delivery and republishes them, each
 * handler running on its subscribed or the default executor; unlike Firebase's EventBus, no
 * argument is checked for null.
 */
package app.component;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

// Stand-in for Firebase's EventBus (package-private in firebase-components): events published before
// drainQueue are held, later ones go straight to the handlers on their executors.
class EventExecutor implements Subscriber, Publisher {
    private final Map<Class<?>, Map<EventHandler<Object>, Executor>> handlers = new ConcurrentHashMap<>();
    private final Executor defaultExecutor;
    private Queue<Event<?>> pending = new ArrayDeque<>();

    EventExecutor(Executor defaultExecutor) {
        this.defaultExecutor = defaultExecutor;
    }

    @Override
    public void publish(Event<?> event) {
        synchronized (this) {
            if (pending != null) {
                pending.add(event);
                return;
            }
        }
        Map<EventHandler<Object>, Executor> forType = handlers.get(event.getType());
        if (forType != null) {
            for (Map.Entry<EventHandler<Object>, Executor> entry : forType.entrySet()) {
                entry.getValue().execute(() -> entry.getKey().handle((Event<Object>) event));
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
        handlers.computeIfAbsent(type, k -> new ConcurrentHashMap<>()).put((EventHandler<Object>) handler, executor);
    }

    @Override
    public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
        subscribe(type, defaultExecutor, handler);
    }

    @Override
    public synchronized <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {
        Map<EventHandler<Object>, Executor> forType = handlers.get(type);
        if (forType != null) {
            forType.remove(handler);
        }
    }

    void drainQueue() {
        Queue<Event<?>> queued;
        synchronized (this) {
            queued = pending;
            pending = null;
        }
        if (queued != null) {
            for (Event<?> event : queued) {
                publish(event);
            }
        }
    }
}
