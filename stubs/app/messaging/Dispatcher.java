package app.messaging;

// Stand-in for Play services cloud-messaging's service connection of MessengerIpcClient (obfuscated in
// the served play-services-cloud-messaging AAR) under the name the in-tree app/messaging copy uses. Not
// Google's code: the connection state (2 connected, 3 finished, 4 failed), the queue of requests to
// send and the requests waiting for a reply.

import android.content.Context;
import android.os.Bundle;
import android.os.Messenger;
import android.util.SparseArray;

import java.util.ArrayDeque;
import java.util.Queue;

final class Dispatcher {
    final Context context;
    final Messenger replyTo;
    final Queue<Envelope<?>> queue = new ArrayDeque<>();
    final SparseArray<Envelope<?>> pending = new SparseArray<>();
    int state;
    RemoteMessenger messenger;

    Dispatcher(Context context, Messenger replyTo) {
        this.context = context;
        this.replyTo = replyTo;
    }

    synchronized void flushQueue() {
        RoomInfo.getScheduler(context).execute(new MessageSender(this));
    }

    synchronized void finishIfIdle() {
        if (state == 2 && queue.isEmpty() && pending.size() == 0) {
            state = 3;
        }
    }

    synchronized void fail(int code, String message) {
        state = 4;
        IpcException e = new IpcException(code, message, null);
        for (Envelope<?> request : queue) {
            request.fail(e);
        }
        queue.clear();
        for (int i = 0; i < pending.size(); i++) {
            pending.valueAt(i).fail(e);
        }
        pending.clear();
    }

    /** Times out the pending request that carries this data. */
    synchronized void dispatch(Bundle data) {
        for (int i = 0; i < pending.size(); i++) {
            Envelope<?> request = pending.valueAt(i);
            if (request.data == data) {
                pending.removeAt(i);
                request.fail(new IpcException(3, "Timed out waiting for response", null));
                finishIfIdle();
                return;
            }
        }
    }

    synchronized void handleReply(int id, Bundle reply) {
        Envelope<?> request = pending.get(id);
        if (request == null) {
            return;
        }
        pending.remove(id);
        if (reply.getBoolean("unsupported", false)) {
            request.fail(new IpcException(4, "Not supported by GmsCore", null));
        } else {
            request.handleResponse(reply);
        }
        finishIfIdle();
    }
}
