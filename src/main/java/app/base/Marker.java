/*
 * Package-private interface with no methods for implementers to provide.
 */
package app.base;

interface Marker {
}
