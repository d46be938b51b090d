/*
 * Marker type implementing LegacyMarker with no fields or methods of its own.
 */
package binder;

import app.legacy.LegacyMarker;

public final class EmptyCallback implements LegacyMarker {
}
