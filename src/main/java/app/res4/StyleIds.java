package app.res4;

public final class StyleIds {
  /**
   * Inlined into callers. Recompile users when this value changes.
   */
  public static final int STYLE_1 = 2131624621;
}
