/*
 * Pairs two hex-named literal ids with aliases of the R.integer fields minLengthRes and
 * maxLengthRes.
 */
package app.res;

import com.brivinor.yuismart.R;

public final class ResIdsPair
{
public static final int ID_7F090008 = 2131296264;
public static final int ID_7F090009 = 2131296265;
    public static final int minLengthRes = R.integer.minLengthRes;
    public static final int maxLengthRes = R.integer.maxLengthRes;
}
