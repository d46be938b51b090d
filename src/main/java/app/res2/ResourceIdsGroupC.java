/*
 * Holds one int constant, res1, copied into each class that reads it.
 */
package app.res2;

public final class ResourceIdsGroupC {
    public static final int res1 = 2130968581;
}
