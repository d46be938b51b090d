/*
 * Keys a listener by object identity plus a string tag. Two keys match only when they hold the
 * same listener instance and equal tags.
 */
package app.api.internal;

public final class ListenerKey<L> {
    private L listener;
    private String tag;

    public ListenerKey(L listener, String tag) {
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ListenerKey)) {
            return false;
        }
        ListenerKey ListenerKey = (ListenerKey) object;
        // tag must be non-null, because both equals and hashCode call methods on it.
        return (this.listener == ListenerKey.listener && this.tag.equals(ListenerKey.tag));
    }

    @Override
    public int hashCode() {
        // The identity hash agrees with the == check in equals and ignores any hashCode override
        // on the listener.
        int identityHashCode = System.identityHashCode(this.listener);
        return identityHashCode * 31 + this.tag.hashCode();
    }
}
