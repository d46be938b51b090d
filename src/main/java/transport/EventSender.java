/*
 * Contract for handing an event and its backend info to a sender that reports the scheduling
 * result through the callback.
 */
package transport;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

public interface EventSender {
    public void send(TransportContext event, EventInternal backendInfo, TransportScheduleCallback callback);
}
