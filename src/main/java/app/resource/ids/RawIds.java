/*
 * Holds one literal id and defaultDeviceIcon, which copies the drawable resource
 * R.drawable.defaultDeviceIcon.
 */
package app.resource.ids;

import com.brivinor.yuismart.R;

public final class RawIds {

    public static final int ID_7F070103;
    public static final int defaultDeviceIcon;

    static {
        ID_7F070103 = 2131165443;
        defaultDeviceIcon = R.drawable.defaultDeviceIcon;
    }
}
