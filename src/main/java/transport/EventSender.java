package transport;

import a.ooo_2;
import c.oo0_2;
import c.this__2;

/**
 * Accepts an event with backend info and reports the outcome through the callback.
 */
public interface EventSender {
    public void send(this__2 event, oo0_2 backendInfo, ooo_2 callback);
}
