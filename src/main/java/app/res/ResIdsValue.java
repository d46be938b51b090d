package app.res;

/**
 * Compile-time constants, so users must be recompiled when a value changes.
 */
public final class ResIdsValue
{
public static final int ID_7F050060 = 2131034208;
public static final int ID_7F050043 = 2131034179;
public static final int ID_7F050046 = 2131034182;
public static final int ID_7F05005D = 2131034205;
public static final int ID_7F05005A = 2131034202;
public static final int ID_7F050048 = 2131034184;
}
