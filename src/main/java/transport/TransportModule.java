package transport;

import android.content.Context;

import j.i_2;

import m.do__2;

/**
 * Builds the j.o0_2 backend used by BackendFactory.
 */
public abstract class TransportModule {
    static i_2 createBackend(Context context, k.o0_2 eventStore,
                             j.new__2 transportFactory, do__2 config) {
        return new j.o0_2(context, eventStore, transportFactory);
    }
}
