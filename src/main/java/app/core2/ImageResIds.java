/*
 * Two image resource IDs kept as public compile-time int constants.
 */
package app.core2;

final public class ImageResIds {
    static public final int firstImageRes = 2131230948;
    static public final int secondImageRes = 2131230949;
}
