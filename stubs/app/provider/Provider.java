package app.provider;

// Stand-in for the user-agent/heart-beat service that app.core4.NamedApp looks up in its component
// runtime (the original interface is not in the tree): refresh re-reads and records it.
public interface Provider {
    void refresh();
}
