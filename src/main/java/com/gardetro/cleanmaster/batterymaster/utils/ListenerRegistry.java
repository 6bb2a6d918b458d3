/*
 * Process-wide singleton that keeps a list of listeners of a marker interface with no methods. It
 * only adds and removes: nulls and duplicates are skipped on add, and nothing here iterates or
 * notifies the list.
 */
package com.gardetro.cleanmaster.batterymaster.utils;

import java.util.ArrayList;
import java.util.List;

public class ListenerRegistry {
    private List<Listener> listeners = new ArrayList<>();

    public static interface Listener {

    }

    ;


    private ListenerRegistry() {}

    private static class SingletonHolder {
        private static ListenerRegistry instance = new ListenerRegistry();

    }

    public static ListenerRegistry getInstance() {
        return SingletonHolder.instance;
    }

    public void addListener(Listener listener) {
        if (null != listener && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
