package app.collection;

/**
 * Marker interface.
 * Used to mark or tag a class as having a specific property.
 */
public interface Marker {}
