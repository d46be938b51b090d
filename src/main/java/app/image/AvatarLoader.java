/*
 * Shows a user's head picture in an ImageView, or the placeholder drawable straight away when the
 * user has no picture URL.
 */
package app.image;

import android.text.TextUtils;
import android.widget.ImageView;

import app.image2.ImageLoader;
import app.res.DrawableRes;
import app.util.DimenUtil;
import com.brivinor.lib.livi.base.entity.keep.UserBean;

/** 头像加载帮助类 */
public final class AvatarLoader {
  public static void loadAvatar(Object sideBarView, UserBean user, ImageView avatarView) {
    // TextUtils.isEmpty treats both null and "" as missing, so no image request starts for either.
    if (TextUtils.isEmpty(user.getHeadPic())) {
      avatarView.setImageResource(DrawableRes.PLACEHOLDER);
      return;
    }
    // The request is tied to sideBarView and sized at 62 dp converted to pixels.
    ImageLoader.load(sideBarView)
        .setUrl(user.getHeadPic())
        .placeholder(DrawableRes.PLACEHOLDER)
        .size(DimenUtil.dpToPx(62))
        .into(avatarView);
  }
}
