package app.res;

/**
 * Compile-time constants, so users must be recompiled when a value changes.
 */
public final class ResIdsPair
{
public static final int ID_7F090008 = 2131296264;
public static final int ID_7F090009 = 2131296265;
}
