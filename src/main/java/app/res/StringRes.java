/*
 * Aliases one string resource id from the generated R class.
 */
package app.res;

import com.brivinor.yuismart.R;

public final class StringRes
{
public static final int CHANNEL_NAME = R.string.device_channel_name;
}
