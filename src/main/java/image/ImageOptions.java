package image;

import android.widget.ImageView;

import app.image.AvatarLoader;
import com.brivinor.lib.livi.base.entity.keep.UserBean;

/**
 * Image load options, and the avatar helper shared by the screens that show the user's head.
 */
public interface ImageOptions {

    int DEFAULT_OPTIONS = 0;

    int defaultOptions = DEFAULT_OPTIONS;

    /** Round crop for user heads. */
    int AVATAR = 1;

    int DEVICE_ICON = 2;

    /**
     * Loads the user's head picture into imageView, or shows the placeholder when there is none.
     */
    default void setUserHead(UserBean user, ImageView imageView) {
        AvatarLoader.loadAvatar(this, user, imageView);
    }
}
