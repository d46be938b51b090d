/*
 * Plain holder for one swipe menu item's title, icon, background, title size and colour, width and
 * height, all set through setters. Until set, numeric fields read 0 and the title and drawables
 * read null. The Context is kept only so setTitleResource can turn a string resource id into the
 * title.
 */
package app.swipemenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

    private Context context;
    private String title;
    private Drawable icon;
    private Drawable background;
    private int titleSize;
    private int width;
    private int height;
    private int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * Replaces any title set before. An unknown id makes Context.getString throw
     * Resources.NotFoundException.
     */
    public void setTitleResource(int resId) {
        setTitle(context.getString(resId));
    }

}
