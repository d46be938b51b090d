/*
 * Two numbered literal ints and two drawable ids read from the generated R.drawable class.
 */
package app.res4;

import com.brivinor.yuismart.R;

public final class DimenIds {
  public static final int DIMEN_1 = 2131165434;

  public static final int DIMEN_2 = 2131165509;

  public static final int listSelector = com.brivinor.yuismart.R.drawable.account_list_selector;
    public static final int hintBackground = R.drawable.sidebar_hint_background;
}
