package store;

import java.util.HashMap;
import java.util.Map;

/**
 * Last push switch states the message module learned from the cloud: the main switch and one per
 * message type. null means unknown (the last request failed).
 */
public class PushStatusStore {
    private static volatile PushStatusStore instance;

    private Boolean pushStatus;
    private final Map<Integer, Boolean> pushStatusByType = new HashMap<>();

    public static PushStatusStore getInstance() {
        if (instance == null) {
            synchronized (PushStatusStore.class) {
                if (instance == null) {
                    instance = new PushStatusStore();
                }
            }
        }
        return instance;
    }

    private PushStatusStore() {
    }

    public synchronized void setPushStatus(Boolean status) {
        pushStatus = status;
    }

    public synchronized void setPushStatusByType(int type, Boolean status) {
        pushStatusByType.put(type, status);
    }
}
