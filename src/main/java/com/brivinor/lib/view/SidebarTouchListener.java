package com.brivinor.lib.view;

/**
 * Touches on a SideBarIndexView: event 1 finger down, 2 moved to another entry, 3 finger up; text
 * is the entry under the finger.
 */
public interface SidebarTouchListener {
    void onSidebarTouch(int event, String text);
}
