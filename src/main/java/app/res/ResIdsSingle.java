/*
 * Holds one id, set in the static block, so it is not inlined into callers.
 */
package app.res;

public final class ResIdsSingle
{
    static
    {
        ID_7F04000B=2130968587;
    }
    public static final int ID_7F04000B;
}
