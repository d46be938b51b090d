package app.res;

public final class ResIdsSingleB
{
    /**
     * Assigned here, so it is not a compile-time constant and is read at run time.
     */
    static
    {
        ID_7F0F0144=2131689796;
    }
    public static final int ID_7F0F0144;
}
