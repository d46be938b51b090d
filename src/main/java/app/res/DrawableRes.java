/*
 * Each constant aliases one drawable id from the app's generated R class. Other packages can then
 * name these resources without importing R. The values are resource ids, not loaded images.
 */
package app.res;

import com.brivinor.yuismart.R;

public final class DrawableRes
{
public static final int PLACEHOLDER = R.drawable.ic_avatar_placeholder;
public static final int ICON = R.drawable.fb;
public static final int progressTagBubble = R.drawable.progress_tag_bubble;
public static final int progressTagTrack = R.drawable.progress_tag_track;
public static final int progressTagFill = R.drawable.progress_tag_fill;
public static final int progressTagThumb = R.drawable.progress_tag_thumb;
public static final int progressCoverBg = R.drawable.progress_cover_bg;
public static final int progressCoverFg = R.drawable.progress_cover_fg;
}
