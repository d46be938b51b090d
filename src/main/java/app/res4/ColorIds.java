/*
 * Numbered literal ints, plus defStyleRes, which is read from the generated R.style class.
 */
package app.res4;

import com.brivinor.yuismart.R;

public final class ColorIds {
  public static final int COLOR_1 = 2131689653;

  public static final int COLOR_2 = 2131689654;

  public static final int COLOR_3 = 2131689687;

  public static final int COLOR_4 = 2131689682;

  public static final int COLOR_5 = 2131689677;
    public static final int defStyleRes = R.style.OpViewDefault;
}
