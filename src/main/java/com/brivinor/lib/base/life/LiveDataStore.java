/*
 * Lazily created singleton holding one MutableLiveData per string key. The LiveData is created on
 * first request, so every caller asking for the same key shares one instance. Both getters read
 * and fill the same map; the class or type argument only chooses the generic type of the returned
 * reference.
 */
package com.brivinor.lib.base.life;

import androidx.lifecycle.MutableLiveData;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide singleton that maps string keys to MutableLiveData instances.
 */
public class LiveDataStore {

    private static volatile LiveDataStore instance;

    private LiveDataStore() {
    }

    /**
     * Double-checked locking. The volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock keeps two racing first callers from creating
     * two stores.
     */
    public static LiveDataStore getInstance() {
        if (instance == null) {
            synchronized (LiveDataStore.class) {
                if (instance == null) {
                    instance = new LiveDataStore();
                }
            }
        }
        return instance;
    }

    private Map<String, MutableLiveData<Object>> liveDatas = new ConcurrentHashMap<>();

    public <T> MutableLiveData<T> getLiveDataByClass(String key, Class<T> clazz) {
        MutableLiveData<Object> liveData = liveDatas.get(key);
        // The fast path reads the concurrent map without locking. On a miss the lookup is repeated
        // under the class lock, so two threads asking for a new key at once still end up with one
        // shared LiveData.
        if(liveData==null){
            synchronized (LiveDataStore.class){
                liveData = liveDatas.get(key);
                if (liveData == null) {
                    liveData = new MutableLiveData<>();
                    liveDatas.put(key, liveData);
                }
            }
        }
        // Unchecked cast: the stored object is the same whatever T is, so asking for key k as
        // String and then as Integer returns one LiveData under two generic types.
        return (MutableLiveData<T>) liveData;
    }

    public <T> MutableLiveData<T> getLiveDataByType(String key, Type type) {
        MutableLiveData<Object> liveData = liveDatas.get(key);
        if(liveData==null){
            synchronized (LiveDataStore.class){
                liveData = liveDatas.get(key);
                if (liveData == null) {
                    liveData = new MutableLiveData<>();
                    liveDatas.put(key, liveData);
                }
            }
        }
        return (MutableLiveData<T>) liveData;
    }
}
