/*
 * Contract between list rows and the pinned title: a header flag and a group title.
 */
package app.listview;

public interface TitledItem {
    boolean isHeader();
    String getTitle();
}
