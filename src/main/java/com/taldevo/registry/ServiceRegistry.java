/*
 * Keeps one object per class key in a concurrent map and tells each listener after a class is
 * registered or removed; a separate concurrent map of intents by name backs the IntentCache
 * methods.
 */
package com.taldevo.registry;

import android.content.Intent;

import com.taldevo.cache.IntentCache;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide lookup of shared objects by their class. Listeners hear of every registration and
 * removal, on the thread that made it. It also keeps intents by name, as the session's
 * {@link IntentCache}.
 */
public class ServiceRegistry implements IntentCache {

    public interface ServiceListener {
        void onServiceAdded(Class<?> type);

        void onServiceRemoved(Class<?> type);
    }

    private static final ServiceRegistry INSTANCE = new ServiceRegistry();

    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    /**
     * Iteration runs over a snapshot, so a listener may add or remove listeners during a callback
     * without disturbing the loop.
     */
    private final List<ServiceListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Intent> intents = new ConcurrentHashMap<>();

    protected ServiceRegistry() {
    }

    public static ServiceRegistry getInstance() {
        return INSTANCE;
    }

    public static ServiceRegistry get() {
        return INSTANCE;
    }

    /**
     * A null service removes the entry.
     */
    public <T> void register(Class<T> type, T service) {
        if (service == null) {
            unregister(type);
            return;
        }
        // Replacing an existing entry also fires onServiceAdded, and no removal is reported for
        // the replaced object.
        services.put(type, service);
        for (ServiceListener listener : listeners) {
            listener.onServiceAdded(type);
        }
    }

    public void unregister(Class<?> type) {
        // Listeners hear of a removal only when an entry existed.
        if (services.remove(type) == null) {
            return;
        }
        for (ServiceListener listener : listeners) {
            listener.onServiceRemoved(type);
        }
    }

    public <T> T get(Class<T> type) {
        // Lookup is by exact class: an object registered under an interface is not found by its
        // implementation class.
        return type.cast(services.get(type));
    }

    public <T> T getService(Class<T> type) {
        return get(type);
    }

    public void addListener(ServiceListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ServiceListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean contains(String key) {
        return intents.containsKey(key);
    }

    @Override
    public Object get(String key) {
        return intents.get(key);
    }

    @Override
    public void put(String key, Intent intent) {
        // ConcurrentHashMap rejects null keys and values, so a null intent throws
        // NullPointerException rather than removing the entry.
        intents.put(key, intent);
    }
}
