/*
 * Empty deprecated marker interface that declares no methods.
 */
package app.legacy;

@Deprecated
public interface LegacyMarker {}
