package app.messaging;

// Stand-in for Play services cloud-messaging's reply handling of MessengerIpcClient (obfuscated in the
// served play-services-cloud-messaging AAR) under the name the in-tree app/messaging copy calls. Not
// Google's code: it holds the connection, and a reply message goes to the connection's pending request
// whose id it carries (arg1).

import android.os.Bundle;
import android.os.Message;

final class MessageDispatcher {
    final Dispatcher connection;

    MessageDispatcher(Dispatcher connection) {
        this.connection = connection;
    }

    static boolean dispatchMessage(MessageDispatcher dispatcher, Message msg) {
        Bundle data = msg.getData();
        dispatcher.connection.handleReply(msg.arg1, data != null ? data : Bundle.EMPTY);
        return true;
    }
}
