package com.brivinor.lib.base.life;

import androidx.lifecycle.case__2;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton that maps string keys to case__2 instances.
 */
public class LiveDataStore {

    private static volatile LiveDataStore instance;

    private LiveDataStore() {
    }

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

    private Map<String, case__2<Object>> liveDatas = new HashMap<>();

    /**
     * Creates the entry on first use. Later calls with the same key return the same instance
     * whatever class is passed, so each key must stay with one type or the unchecked cast fails
     * where values are read.
     */
    public <T> case__2<T> getLiveDataByClass(String key, Class<T> clazz) {
        case__2<Object> liveData = liveDatas.get(key);
        if(liveData==null){
            synchronized (LiveDataStore.class){
                liveData = liveDatas.get(key);
                if (liveData == null) {
                    liveData = new case__2<>();
                    liveDatas.put(key, liveData);
                }
            }
        }
        return (case__2<T>) liveData;
    }

    /**
     * Shares the key space of getLiveDataByClass. The type argument is not used.
     */
    public <T> case__2<T> getLiveDataByType(String key, Type type) {
        case__2<Object> liveData = liveDatas.get(key);
        if(liveData==null){
            synchronized (LiveDataStore.class){
                liveData = liveDatas.get(key);
                if (liveData == null) {
                    liveData = new case__2<>();
                    liveDatas.put(key, liveData);
                }
            }
        }
        return (case__2<T>) liveData;
    }
}
