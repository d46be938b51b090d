package transport;

import m.do__2;

public abstract class TransportFactories {
    /**
     * Package-private; reached through TransportFactoryFactory.provideTransportFactory.
     */
    static j.new__2 createFactory(do__2 settings) {
        return j.new__2.Oo(settings);
    }
}
