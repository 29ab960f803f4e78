package a0;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import x.AppLogEventService;
import x.EventLogService;
import x.NetworkProvider;
import x.OkHttpNetworkProvider;

/**
 * The runtime services the SDK adapters look up by type. The app's own network and event log come
 * registered; register replaces one.
 */
public class RuntimeHub {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    static {
        register(NetworkProvider.class, new OkHttpNetworkProvider());
        register(EventLogService.class, new AppLogEventService());
    }

    public static <T> void register(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    public static <T> T get(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }
}
