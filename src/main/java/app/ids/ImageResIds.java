/*
 * Exposes one drawable resource identifier from R.drawable as a public int constant.
 */
package app.ids;

public final class ImageResIds {

    public static final int iconResId = R.drawable.v6_preference_device_upgrade;

}
