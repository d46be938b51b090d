package app.client;

// Stand-in for Play services' RootTelemetryConfigManager under the name ServiceClient uses. Not
// Google's code: keeps the newest root telemetry config a connection reported (an older version
// does not replace a newer one).

final class ServerSettingsManager {
    private static ServerSettingsManager instance;
    private MapView2 mapCenter;

    static synchronized ServerSettingsManager getInstance() {
        if (instance == null) {
            instance = new ServerSettingsManager();
        }
        return instance;
    }

    synchronized void setMapCenter(MapView2 config) {
        if (config == null) {
            mapCenter = null;
        } else if (mapCenter == null || mapCenter.getVersion() < config.getVersion()) {
            mapCenter = config;
        }
    }
}
