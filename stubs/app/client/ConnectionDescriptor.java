package app.client;

// Stand-in for Play services' BaseGmsClient binding descriptor under the name ServiceClient uses. Not
// Google's code: the package and action a client binds to, its bind flags and whether the action is
// looked up dynamically.

final class ConnectionDescriptor {
    private final String packageName;
    private final String action;
    private final int flags;
    private final boolean legacy;

    ConnectionDescriptor(String packageName, String action, boolean local, int flags, boolean legacy) {
        this.packageName = packageName;
        this.action = action;
        this.flags = flags;
        this.legacy = legacy;
    }

    String getPackageName() {
        return packageName;
    }

    String getAction() {
        return action;
    }

    int getPort() {
        return flags;
    }

    boolean isLegacy() {
        return legacy;
    }
}
