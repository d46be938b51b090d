/*
 * Package-private implementation of Tag with no members, also accepted by the Slot constructor.
 */
package app.tag;

final class TagImpl implements Tag {
}
