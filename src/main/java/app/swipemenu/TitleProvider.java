/*
 * Callback that returns the title for a given list position.
 */
package app.swipemenu;

public interface TitleProvider {

    String getTitle(int position);
}
