/*
 * Process-wide registry of MutableLiveData<Object> channels keyed by string, reached through a
 * holder-class singleton, so every caller using the same key shares one channel.
 */
package com.soltador.android.utils;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * 基于 LiveData 的事件总线：同一个 key 始终返回同一个 MutableLiveData
 */
public class LiveDataBus {

    private final Map<String, MutableLiveData<Object>> bus = new HashMap<>();

    private LiveDataBus() {
    }

    private static class SingletonHolder {
        private static final LiveDataBus INSTANCE = new LiveDataBus();
    }

    public static LiveDataBus get() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Synchronized so two threads asking for a new key at once still get the same object; the
     * shown code never removes entries.
     */
    public synchronized MutableLiveData<Object> with(String key) {
        MutableLiveData<Object> liveData = bus.get(key);
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            bus.put(key, liveData);
        }
        return liveData;
    }
}
