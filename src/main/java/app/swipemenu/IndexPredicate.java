/*
 * Callback that decides, per list position, whether that row's swipe menu is enabled.
 */
package app.swipemenu;

public interface IndexPredicate {

    boolean isMenuEnabled(int position);

}
