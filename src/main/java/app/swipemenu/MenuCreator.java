/*
 * Single callback that is handed a SwipeMenu to fill.
 */
package app.swipemenu;

public interface MenuCreator {

    void createMenu(SwipeMenu menu);

}
