package app.component;

import android.app.Service;
import android.content.Context;

import app.provider.Supplier;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.inject.Provider;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Firebase's ComponentDiscovery under the names app.core4.NamedApp calls: it delegates
// to the served com.google.firebase.components.ComponentDiscovery, which reads the registrar names
// from the discovery service's manifest metadata; each registrar is created on its first get.
public final class ComponentDiscovery {
    private final com.google.firebase.components.ComponentDiscovery<Context> discovery;

    private ComponentDiscovery(com.google.firebase.components.ComponentDiscovery<Context> discovery) {
        this.discovery = discovery;
    }

    public static ComponentDiscovery discover(Context context, Class<? extends Service> discoveryService) {
        return new ComponentDiscovery(
                com.google.firebase.components.ComponentDiscovery.forContext(context, discoveryService));
    }

    public List<Supplier<ComponentRegistrar>> getRegistrars() {
        List<Supplier<ComponentRegistrar>> registrars = new ArrayList<>();
        for (Provider<ComponentRegistrar> provider : discovery.discoverLazy()) {
            registrars.add(provider::get);
        }
        return registrars;
    }
}
