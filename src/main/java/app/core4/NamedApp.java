/*
 * Manages named app instances in a process-wide registry. initializeApp trims the name, rejects
 * duplicates under instanceLock, then builds and stores the instance. Once the user is unlocked,
 * it starts the instance's components. Each instance discovers component registrars and builds a
 * ComponentRuntime that dispatches on the main thread. It then exposes options, context and
 * services, guarded by its deleted flag. Two process-wide helpers, each registered at most once
 * through compareAndSet, feed shared state back. One re-runs initialization for every registered
 * app after USER_UNLOCKED. The other forwards foreground and background changes to apps that have
 * background detection set, and a return to the foreground refreshes the user-agent provider.
 */
package app.core4;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.internal.BackgroundDetector;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.components.ComponentDiscoveryService;
import com.google.firebase.components.ComponentRegistrar;

import app.analytics.DataCollectionConfig;
import androidx.core.os.UserManagerCompat;
import com.google.android.gms.common.internal.Preconditions;
import app.client.ToStringHelper;
import com.google.firebase.components.Component;
import app.component.ComponentDiscovery;
import app.component.ComponentRuntime;
import app.component.LazyProvider;
import app.components.TraceSections;
import app.components.TracedComponentRegistrar;
import com.google.firebase.events.Publisher;
import app.provider.Provider;
import app.provider.Supplier;
import com.google.android.gms.common.util.Base64Utils;
import com.google.android.gms.common.util.ProcessUtils;
import com.google.android.gms.common.util.PlatformVersion;
import androidx.collection.ArrayMap;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class NamedApp {
    /**
     * Guards every read and write of instances, an ArrayMap with no locking of its own; both inner
     * helper classes take it too.
     */
    private static final Object instanceLock = new Object();
    /**
     * Shared by every app's ComponentRuntime, so work the runtime hands to its executor runs on
     * the main thread.
     */
    private static final Executor mainThreadExecutor = new MainThreadExecutor();

    /**
     * Registry keyed by trimmed app name; "[DEFAULT]" is the key that getDefaultApp and
     * isDefaultApp look for.
     */
    static final Map<String, NamedApp> instances = new ArrayMap<>();
    /**
     * When true, ForegroundStateTracker forwards state changes to this app, and
     * addBackgroundStateListener reports the current background state to new listeners.
     */
    private final AtomicBoolean backgroundDetected;
    /**
     * Read by checkNotDeleted, which every public getter calls first.
     */
    private final AtomicBoolean deleted;
    /**
     * Copy-on-write, so notifyBackgroundStateChanged walks a snapshot while
     * addBackgroundStateListener may append at the same time.
     */
    private final List<BackgroundStateListener> backgroundListeners;
    private final List<Object> registeredObjects;

    private final Context applicationContext;
    private final FirebaseOptions options;

    private final String name;
    private final Supplier<Provider> userAgentProvider;
    private final ComponentRuntime componentRuntime;

    /**
     * Created on first use, because building it needs getUserAgentKey and the Publisher component,
     * both of which rely on componentRuntime.
     */
    private final LazyProvider<DataCollectionConfig> heartBeatInfo;

    /**
     * Trace sections nest, with Firebase wrapping ComponentDiscovery and Runtime, so each begin
     * must stay matched by its end. componentRuntime must be built before heartBeatInfo's lambda
     * can run or userAgentProvider is fetched, since both draw from it.
     */
    protected NamedApp(Context context, String name, FirebaseOptions options) {
        backgroundDetected = new AtomicBoolean(false);
        deleted = new AtomicBoolean();
        registeredObjects = new CopyOnWriteArrayList();
        backgroundListeners = new CopyOnWriteArrayList();
        this.applicationContext = Preconditions.checkNotNull(context);
        this.name = Preconditions.checkNotEmpty(name);
        this.options = Preconditions.checkNotNull(options);
        TraceSections.beginSection("Firebase");
        TraceSections.beginSection("ComponentDiscovery");
        List<Supplier<ComponentRegistrar>> registrars = ComponentDiscovery.discover(context, ComponentDiscoveryService.class).getRegistrars();
        TraceSections.endSection();
        TraceSections.beginSection("Runtime");
        // Besides the discovered registrars, the runtime is seeded with this app's Context, the
        // app itself and its options as components, so services can ask for them by class.
        this.componentRuntime = ComponentRuntime.builder(mainThreadExecutor).addRegistrars(registrars)
                .addRegistrar(new FirebaseCommonRegistrar())
                .addComponent(Component.of(context, Context.class))
                .addComponent(Component.of(this, NamedApp.class))
                .addComponent(Component.of(options, FirebaseOptions.class))
                .setMonitor(new TracedComponentRegistrar())
                .build();
        TraceSections.endSection();
        NamedApp thisApp = this;
        // Captures thisApp and context; the config is built only when
        // isDataCollectionDefaultEnabled first calls get.
        this.heartBeatInfo = new LazyProvider<>(() -> thisApp.createHeartBeatInfo(context));
        this.userAgentProvider = thisApp.componentRuntime.getProvider(Provider.class);
        // Lets a return to the foreground refresh the user agent for this app.
        this.addBackgroundStateListener(thisApp::refreshUserAgentIfForeground);
        TraceSections.endSection();

    }


    /**
     * A null name throws NullPointerException here, before the lock is taken; trimming makes " a "
     * and "a" the same registry key.
     */
    private static String trimName(String name) {
        return name.trim();
    }

    public FirebaseOptions getOptions() {
        this.checkNotDeleted();
        return this.options;
    }

    /**
     * Goes through getName, so it throws once the app is deleted.
     */
    public boolean isDefaultApp() {
        return "[DEFAULT]".equals(this.getName());
    }

    public String getName() {
        this.checkNotDeleted();
        return this.name;
    }

    public Context getContext() {
        this.checkNotDeleted();
        return this.applicationContext;
    }


    public boolean isDataCollectionDefaultEnabled() {
        this.checkNotDeleted();
        return this.heartBeatInfo.get().isDataCollectionEnabled();
    }

    /**
     * Joins the URL-safe, unpadded Base64 of the name and of the application id with "+". For
     * example, "[DEFAULT]" encodes its nine bytes to twelve characters, W0RFRkFVTFRd, so the key
     * starts "W0RFRkFVTFRd+". Bytes come from the platform default charset, so non-ASCII names
     * depend on it.
     */
    public String getUserAgentKey() {
        String encodedName = Base64Utils.encodeUrlSafeNoPadding(this.getName().getBytes(Charset.defaultCharset()));
        String encodedAppId = Base64Utils.encodeUrlSafeNoPadding(this.getOptions().getApplicationId().getBytes(Charset.defaultCharset()));
        return encodedName + "+" + encodedAppId;
    }


    /**
     * Throws IllegalStateException("FirebaseApp was deleted") once deleted is true.
     */
    private void checkNotDeleted() {
        Preconditions.checkState(!this.deleted.get(), "FirebaseApp was deleted");
    }

    public static NamedApp initializeApp(Context context, FirebaseOptions options) {
        return initializeApp(context, options, "[DEFAULT]");
    }

    /**
     * Construction and insertion happen together under instanceLock, so of two callers with the
     * same trimmed name only one succeeds. The other gets IllegalStateException "FirebaseApp name
     * <name> already exists!".
     */
    public static NamedApp initializeApp(Context context, FirebaseOptions options, String name) {
        NamedApp app;
        ForegroundStateTracker.register(context);
        name = trimName(name);
        // Stores the application context when one is available, so the app keeps a context that
        // lives as long as the process.
        if (context.getApplicationContext() != null) {
            context = context.getApplicationContext();
        }
        synchronized (instanceLock) {
            Preconditions.checkState(!instances.containsKey(name), new StringBuilder(33 + String.valueOf(name).length())
                    .append("FirebaseApp name ").append(name).append(" already exists!").toString());
            Preconditions.checkNotNull(context, "Application context cannot be null.");
            app = new NamedApp(context, name, options);
            instances.put(name, app);
        }
        // Runs after the lock is released; on a locked device it only arranges for initialization
        // to happen later.
        app.initializeIfUnlocked();
        return app;
    }

    /**
     * Holds the re-entrant lock across both the check and the initializeApp call, so two threads
     * cannot both create the default app. Returns null after a warning when no default options are
     * found in resources.
     */
    public static NamedApp getOrCreateDefaultApp(Context context) {
        synchronized (instanceLock) {
            if (instances.containsKey("[DEFAULT]")) {
                return getDefaultApp();
            }
            FirebaseOptions options = FirebaseOptions.fromResource(context);
            if (options == null) {
                Log.w("FirebaseApp", "Default FirebaseApp failed to initialize because no default options were found. This usually means that com.google.gms:google-services was not applied to your gradle project.");
                return null;
            }
            return initializeApp(context, options);
        }
    }

    /**
     * While the user is locked (Direct Boot), it only registers the shared unlock receiver, which
     * calls this method again after USER_UNLOCKED. Once unlocked, it initializes the runtime,
     * passing whether this is the default app, and refreshes the user agent.
     */
    private void initializeIfUnlocked() {
        if (!UserManagerCompat.isUserUnlocked(this.applicationContext)) {
            Log.i("FirebaseApp", new StringBuilder(99 + String.valueOf(this.getName()).length()).append("Device in Direct Boot Mode: postponing initialization of Firebase APIs for app ").append(this.getName()).toString());
            UserUnlockReceiver.register(this.applicationContext);
        } else {
            Log.i("FirebaseApp", new StringBuilder(83 + String.valueOf(this.getName()).length()).append("Device unlocked: initializing all Firebase APIs for app ").append(this.getName()).toString());
            this.componentRuntime.initialize(this.isDefaultApp());
            ((Provider) this.userAgentProvider.get()).refresh();
        }
    }

    /**
     * Throws IllegalStateException naming the current process when no "[DEFAULT]" entry has been
     * stored.
     */
    public static NamedApp getDefaultApp() {
        synchronized (instanceLock) {
            NamedApp defaultApp = instances.get("[DEFAULT]");
            if (defaultApp == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process "
                        + ProcessUtils.getMyProcessName() + ". Make sure to call FirebaseApp.initializeApp(Context) first.");
            }
            return defaultApp;
        }
    }

    /**
     * The cast is unchecked; a wrong type surfaces as ClassCastException where the caller assigns
     * the result.
     */
    public <T> T getService(Class<T> serviceClass) {
        this.checkNotDeleted();
        return (T) this.componentRuntime.get(serviceClass);
    }

    /**
     * If background detection is on and the process is already in the background, it calls the
     * listener once with true right away. Either way it then adds the listener for later changes.
     */
    public void addBackgroundStateListener(BackgroundStateListener listener) {
        this.checkNotDeleted();
        if (this.backgroundDetected.get() && BackgroundDetector.getInstance().isInBackground()) {
            listener.onBackgroundStateChanged(true);
        }
        this.backgroundListeners.add(listener);
    }

    /**
     * Only ForegroundStateTracker calls this, and it does so while holding instanceLock.
     */
    private void notifyBackgroundStateChanged(boolean background) {
        Log.d("FirebaseApp", "Notifying background state change listeners.");
        for (BackgroundStateListener listener : this.backgroundListeners) {
            listener.onBackgroundStateChanged(background);
        }
    }

    @Override
    public String toString() {
        return ToStringHelper.of(this)
                .add("name", this.name)
                .add("options", this.options)
                .toString();
    }

    @Override
    public int hashCode() {
        // Hash and equality use only the name, which matches the registry's one-app-per-name rule.
        return this.name.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NamedApp)) {
            return false;
        } else {
            NamedApp firebaseApp = (NamedApp) o;
            // Reads the other app through getName, so comparing with a deleted app throws
            // IllegalStateException.
            return this.name.equals(firebaseApp.getName());
        }
    }

    /**
     * Going to the background does nothing; coming back to the foreground refreshes the user-agent
     * provider.
     */
    private void refreshUserAgentIfForeground(boolean isInBackground) {
        if (!isInBackground) {
            ((Provider) this.userAgentProvider.get()).refresh();
        }
    }

    /**
     * Reached only through heartBeatInfo; getUserAgentKey goes through getName and getOptions, so
     * this throws if the app is already deleted.
     */
    private DataCollectionConfig createHeartBeatInfo(Context context) {
        return new DataCollectionConfig(context, this.getUserAgentKey(), (Publisher) this.componentRuntime.get(Publisher.class));
    }

    /**
     * One receiver for the whole process, shared by every app that started while the user was
     * locked.
     */
    @TargetApi(24)
    private static class UserUnlockReceiver extends BroadcastReceiver {
        private static AtomicReference<NamedApp.UserUnlockReceiver> instance = new AtomicReference<>();
        private final Context context;

        public UserUnlockReceiver(Context context) {
            this.context = context;
        }

        /**
         * The null check avoids building a receiver in the common case. compareAndSet lets only
         * the thread that wins the race register, so concurrent locked apps produce one
         * registration.
         */
        private static void register(Context context) {
            if (instance.get() == null) {
                NamedApp.UserUnlockReceiver receiver = new UserUnlockReceiver(context);
                if (instance.compareAndSet(null, receiver)) {
                    context.registerReceiver(receiver, new IntentFilter("android.intent.action.USER_UNLOCKED"));
                }
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            synchronized (NamedApp.instanceLock) {
                for (NamedApp app : NamedApp.instances.values()) {
                    app.initializeIfUnlocked();
                }
            }
            this.unregister();
        }

        public void unregister() {
            this.context.unregisterReceiver(this);
        }
    }

    @TargetApi(14)
    private static class ForegroundStateTracker implements BackgroundDetector.BackgroundStateChangeListener {
        private static AtomicReference<NamedApp.ForegroundStateTracker> instance = new AtomicReference<>();

        /**
         * compareAndSet makes the detector initialization and listener registration happen once,
         * even if several initializeApp calls race here.
         */
        private static void register(Context context) {
            if (PlatformVersion.isAtLeastIceCreamSandwich() && context.getApplicationContext() instanceof Application) {
                Application application = (Application) context.getApplicationContext();
                if (instance.get() == null) {
                    NamedApp.ForegroundStateTracker tracker = new NamedApp.ForegroundStateTracker();
                    if (instance.compareAndSet(null, tracker)) {
                        BackgroundDetector.initialize(application);
                        BackgroundDetector.getInstance().addListener(tracker);
                    }
                }

            }
        }

        @Override
        public void onBackgroundStateChanged(boolean background) {
            synchronized (NamedApp.instanceLock) {
                for (NamedApp app : new ArrayList<>(NamedApp.instances.values())) {
                    if (app.backgroundDetected.get()) {
                        app.notifyBackgroundStateChanged(background);
                    }
                }

            }
        }
    }

    public interface BackgroundStateListener {
        void onBackgroundStateChanged(boolean backgrounded);
    }

    /**
     * Posts each command to a Handler on the main looper; it never runs a command inline, even
     * when called on the main thread.
     */
    private static class MainThreadExecutor implements Executor {
        private static final Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            mainHandler.post(command);
        }
    }
}
