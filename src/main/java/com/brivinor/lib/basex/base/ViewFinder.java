/*
 * Contract for looking up a view of any View subtype by id.
 */
package com.brivinor.lib.basex.base;

import android.view.View;

public interface ViewFinder {

    <T extends View> T findViewById(int id);

}
