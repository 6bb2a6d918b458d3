package com.tt.miniapp;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the mini-app SDK's manager: it holds the services the SDK registers by type. */
public class MiniAppManager {
    private static final MiniAppManager INSTANCE = new MiniAppManager();
    private final ServiceManager serviceManager = new ServiceManager();

    public static MiniAppManager getInst() {
        return INSTANCE;
    }

    public ServiceManager getServiceManager() {
        return serviceManager;
    }

    public static class ServiceManager {
        private final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

        public synchronized <T> void register(Class<T> type, T service) {
            services.put(type, service);
        }

        public synchronized <T> T getService(Class<T> type) {
            return type.cast(services.get(type));
        }
    }
}
