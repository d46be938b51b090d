/*
 * Public interface with no members, implemented by the package-private TagImpl.
 */
package app.tag;

public interface Tag {
}
