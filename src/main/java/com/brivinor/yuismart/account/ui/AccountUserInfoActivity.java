/*
 * Shows the signed-in user's profile and lets them change the avatar, nickname, password, email,
 * mobile number or delete the account. The user session observer drives setUserInfo, which fills
 * the views, sets row visibility and starts a one-time country lookup whose results fill the
 * country name. Avatar changes run as a chain of activity results sharing the takePhotoUri and
 * clipPhotoPath fields: camera or album (codes 3 or 2), then crop (code 4), then upload of the
 * cropped file. Those two fields are saved and restored across recreation so a returning camera or
 * crop result can still find its files.
 */
package com.brivinor.yuismart.account.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.AccountApiFacade;
import app.api.DeviceApiHelper;
import app.api.VerifyApi;
import app.bean.Country;
import app.dialog.InputDialog;
import app.dialog.ListDialog;
import app.dialog.PermissionDialog;
import app.image.AvatarLoader;
import image.ImageHost;
import app.image.ImageIntents;
import app.image.ImagePickerHost;
import io.FileCopier;
import app.asset.FileUtils;
import app.ui.ThrottledClickListener;
import app.log.Logger2;
import network.NetworkUtils;
import res.Ids;
import res.Layouts;
import res.Strings;
import app.session3.UserSession;
import app.parcel.StoragePaths;
import app.text.InputLimiter;
import app.ui2.IntentBuilder;
import app.ui2.PermissionUtils;

import com.brivinor.lib.livi.base.entity.keep.UserBean;
import com.brivinor.lib.livi.ui.base.BaseActivity;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * @描述 账户设置
 */
public class AccountUserInfoActivity extends BaseActivity implements ImageHost, ImagePickerHost {

    /**
     * Latest user from the session observer; click handlers read it, so they assume setUserInfo
     * has already run with a non-null user.
     */
    private UserBean user;
    private ImageView avatarImage;
    private TextView nicknameText, countryNames, mobileText, emailText;
    private View mobileGroup, avatarRow, mobileRow, nicknameRow, countryCodeRow;
    /**
     * Set to true on the first country request and never cleared, so the country list is fetched
     * at most once per activity instance.
     */
    private boolean loadingCountries;
    /**
     * Uri of the image fed to the crop step: the camera output file, or the album copy made in
     * onActivityResult.
     */
    private Uri takePhotoUri;
    /**
     * Destination file for the cropped avatar; onActivityResult later uploads whatever this path
     * holds.
     */
    private String clipPhotoPath;
    /**
     * Every tappable row routes through this one listener, which dispatches on the view id.
     */
    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            if (v.getId() == Ids.changePassword) {
                changePassword();
            } else if (v.getId() == Ids.changeHead) {
                showAvatarPicker();
            } else if (v.getId() == Ids.changeEmail) {
                // When regFrom is 0 a tap on the email row does nothing; setUserInfo also hides
                // the emailGroup view in that case.
                if (user.getRegFrom() == 0) {
                    return;
                }
                changeEmail();
            } else if (v.getId() == Ids.changeMobile) {
                // When regFrom is 1 a tap on the mobile row does nothing, matching the mobileGroup
                // view being hidden for that value.
                if (user.getRegFrom() == 1) {
                    return;
                }
                changeMobile();
            } else if (v.getId() == Ids.changeNickname) {
                editNickname();
            } else if (v.getId() == Ids.deleteAccount) {
                deleteAccount();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return Layouts.activityAccountUserInfo;
    }

    @Override
    public void initView() {
        setLightMode();
        setTitleTxt(Strings.userInfoTitle);
        avatarImage = findViewById(Ids.userHead);
        nicknameText = findViewById(Ids.nickname);
        countryNames = findViewById(Ids.countryName);
        mobileText = findViewById(Ids.mobileNumber);
        mobileGroup = findViewById(Ids.mobileGroup);
        emailText = findViewById(Ids.email);
        // The field names here go by the ids they are given; the emailGroup, changeEmail,
        // phoneCodeRow and changeMobile views are what the fields actually hold.
        avatarRow = findViewById(Ids.emailGroup);
        mobileRow = findViewById(Ids.changeEmail);
        nicknameRow = findViewById(Ids.phoneCodeRow);
        countryCodeRow = findViewById(Ids.changeMobile);
        findViewById(Ids.changeHead).setOnClickListener(clickListener);
        findViewById(Ids.changeNickname).setOnClickListener(clickListener);
        countryCodeRow.setOnClickListener(clickListener);
        mobileRow.setOnClickListener(clickListener);
        findViewById(Ids.changePassword).setOnClickListener(clickListener);
        findViewById(Ids.deleteAccount).setOnClickListener(clickListener);
        // Listeners are attached before this login check, so a logged-out user still gets a fully
        // wired layout for the instant before finish() takes effect.
        if (!AccountApiFacade.getAccountApi().isLogin()) {
            finish();
            return;
        }
        // Each user update from the session refreshes the screen; onDestroy removes this observer.
        UserSession.getInstance().observeUser(this,
                user -> {
                    setUserInfo(user);
                });
    }

    /**
     * A null user closes the screen rather than leaving views filled with stale or empty data.
     */
    private void setUserInfo(UserBean user) {
        this.user = user;
        if (this.user == null) {
            Logger2.logMessage("mUser == null");
            finish();
            return;
        }
        Logger2.logObjects(this.user);
        setUserHead(this.user, avatarImage);
        nicknameText.setText(this.user.getNickName());
        mobileText.setText(this.user.getMobileNumber());
        emailText.setText(this.user.getEmail());
        // Visibility depends only on regFrom: mobileGroup is hidden for 1, the emailGroup view for
        // 0, and both show for any other value.
        setViewShow(mobileGroup, user.getRegFrom() != 1);
        setViewShow(avatarRow, user.getRegFrom() != 0);
        // Both the phoneCodeRow and changeMobile views are passed to setViewShow with the result
        // of the phone-support check for the user's phone code.
        setViewShow(VerifyApi.getVerifyApi().supportPhone(this.user.getPhoneCode()), nicknameRow, countryCodeRow);
        //国家名称
        loadCountryList();
    }

    /**
     * 修改密码
     */
    private void changePassword() {
        // Changing the password needs at least one bound identifier; with neither a mobile nor an
        // email set the user only gets a toast.
        if (TextUtils.isEmpty(user.getMobile()) && TextUtils.isEmpty(user.getEmail())) {
            toastl(Strings.noAccountBound);
            return;
        }
        Bundle bundle = IntentBuilder.newBuilder()
                .putParcelableValue(user)
                .getBundle();
        // Request code 1 is not handled in onActivityResult, so whatever this screen returns has
        // no effect here.
        toActivity(1, AccountChangePasswordActivity.class, bundle);
    }

    /**
     * 修改邮箱
     */
    private void changeEmail() {
        Bundle bundle;
        Class<?> cls;
        int requestCode;
        // No email yet means binding a new one (mode 5, request 7); an existing email opens the
        // change screen with the user attached (request 8).
        if (TextUtils.isEmpty(user.getEmail())) {
            bundle = IntentBuilder.newBuilder().putMode(5).getBundle();
            cls = AccountInputAccountActivity.class;
            requestCode = 7;
        } else {
            bundle = IntentBuilder.newBuilder().putParcelableValue(user).getBundle();
            cls = AccountEmailActivity.class;
            requestCode = 8;
        }
        toActivity(requestCode, cls, bundle);
    }

    /**
     * 修改手机号
     */
    private void changeMobile() {
        Bundle bundle;
        Class<?> cls;
        int requestCode;
        // Mirrors changeEmail: no mobile uses mode 4 with request 5, an existing one opens the
        // mobile screen with request 6.
        if (TextUtils.isEmpty(user.getMobile())) {
            bundle = IntentBuilder.newBuilder().putMode(4).getBundle();
            cls = AccountInputAccountActivity.class;
            requestCode = 5;
        } else {
            bundle = IntentBuilder.newBuilder().putParcelableValue(user).getBundle();
            cls = AccountMobileActivity.class;
            requestCode = 6;
        }
        toActivity(requestCode, cls, bundle);
    }

    /**
     * 修改昵称
     */
    private void editNickname() {
        InputDialog dialog = new InputDialog(this, this::saveNickname);
        dialog.getTvTitle().setText(Strings.nicknameTitle);
        dialog.getInputEdit().setText(user.getNickName());
        // Caps nickname input at 20 characters while typing.
        InputLimiter.getInstance().addLengthLimitWatcher(dialog.getInputEdit(), 20);
        dialog.show();
    }

    /**
     * 选取拍照或者图库头像
     */
    private void showAvatarPicker() {
        String[] items = new String[]{getString(Strings.takePhoto), getString(Strings.album)};
        new ListDialog<String>(this)
                .setItemArray(items)
                .setOnItemClickListener(new ListDialog.ItemClickListener<String>() {
                    @Override
                    public void onItemClick2(int position, String s) {
                        // Position 0 is the first item, "take photo", and needs a network
                        // connection; position 1 opens the album without any check.
                        if (position == 0) {
                            if (NetworkUtils.isConnected(getApplicationContext())) {
                                takePhoto();
                            } else {
                                toasts(Strings.networkUnavailable);
                            }
                        } else if (position == 1) {
                            openAlbum();
                        }
                    }
                })
                .setConfirmButton(null, null)
                .show();
        // The clip path is fixed as soon as the picker opens and is fetched again in cropAvatar
        // before the crop starts.
        clipPhotoPath = StoragePaths.getInstance().getClipFilePath();
    }

    /**
     * 删除账号
     */
    private void deleteAccount() {
        toActivity(AccountDeleteAccountActivity.class);
    }

    /**
     * 修改昵称回调
     */
    void saveNickname(InputDialog dialog, String name) {
        // An unchanged nickname closes the dialog without a server call.
        if (TextUtils.equals(name, user.getNickName())) {
            dialog.dismiss();
            return;
        }
        showProgressDialogDo(AccountApiFacade.getAccountApiFor(this).updateNickName(name, (id, msg, success) -> onNicknameUpdated(dialog, name, id, msg, success)));
    }

    private void onNicknameUpdated(InputDialog dialog, String name, int id, String msg, Boolean success) {
        hideProgressDialog();
        // Success is a nullable Boolean, so null counts as failure; on failure the dialog stays
        // open with the typed name.
        if (success != null && success) {
            dialog.dismiss();
            long homeId = DeviceApiHelper.getDeviceApi().getHomeId();
            // A home id of -1 means no home is set, so only the nickname changes; otherwise the
            // home is renamed to the new nickname too.
            if (homeId == -1) {
                return;
            }
            // The rename result is only logged, so a failed home rename is not shown to the user.
            DeviceApiHelper.withLifecycle(this).updateHomeName(homeId, name, AccountUserInfoActivity::onHomeNameUpdated);
        }
    }

    private static void onHomeNameUpdated(int id, String msg, Boolean success) {
        Logger2.logObjects("updateHomeName:", success);
    }

    /**
     * 上传头像
     */
    private void uploadAvatar(String path) {
        // The progress dialog is hidden by onHeadUploaded whatever the outcome; the new avatar
        // reaches the screen only if the session later pushes an updated user.
        showProgressDialogDo(AccountApiFacade.getAccountApiFor(this).uploadUserHead(path, (id, msg, success) -> onHeadUploaded(id, msg, success)));
    }

    private void onHeadUploaded(int id, String msg, Boolean success) {
        hideProgressDialog();
    }

    /**
     * 裁剪头像
     */
    private void cropAvatar(Uri uri) {
        clipPhotoPath = StoragePaths.getInstance().getClipFilePath();
        // Asks for a 1:1 crop scaled to 250×250 written to clipPhotoPath; its result comes back as
        // request code 4.
        if (!startCrop(4, uri, clipPhotoPath, 1, 1, 250, 250)) {
            Logger2.logMessage("该设备不支持截取图片功能");
            toasts("error");
        }
    }

    /**
     * 打开系统相册
     */
    private void openAlbum() {
        startAlbumIntent(2);
    }

    /**
     * 加载国家列表
     */
    private void loadCountryList() {
        // Repeated session updates call setUserInfo again, but only the first call sends the
        // request.
        if (loadingCountries) {
            return;
        }
        loadingCountries = true;
        AccountApiFacade.getAccountApi().getCountryList((id, msg, countries) -> setCountryNames(id, msg, countries));
    }

    /**
     * 打开系统拍照
     */
    private void takePhoto() {
        // The camera writes to this file; the Uri is kept in a field because onActivityResult for
        // request 3 crops from it.
        String path = StoragePaths.getInstance().getTakeFilePath();
        takePhotoUri = getFileUri(path);
        startCameraIntent(3, takePhotoUri);
    }

    /**
     * 显示与用户区码匹配的国家名称
     */
    private void setCountryNames(int id, String msg, List countries) {
        // The result may arrive after the user has been cleared, so nothing is displayed then.
        if (user == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (countries != null) {
            // Every country whose code equals the user's phone code is joined with '/', so matches
            // "A" and "B" give "A/B"; no match or a null list gives empty text.
            for (Country country : (List<Country>) countries) {
                if (TextUtils.equals(country.getCode(), user.getPhoneCode())) {
                    if (sb.length() > 0) {
                        sb.append('/');
                    }
                    sb.append(country.getAreaName());
                }
            }
        }
        countryNames.setText(sb);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger2.logObjects("onActivityResult requestCode:", requestCode, ", resultCode:", resultCode, ", data:", intent);
        // Only the avatar codes 2, 3 and 4 are handled; results for other request codes are only
        // logged.
        switch (requestCode) {
            case 2: // 相册
                if (resultCode != RESULT_OK || intent == null) {
                    return;
                }
                Uri uri = intent.getData();
                Logger2.logObjects("uri:", uri);
                if (uri != null) {
                    //将选中的图片复制到指定路径
                    String picturePath = StoragePaths.getInstance().getTakeFilePath();
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        is = getContentResolver().openInputStream(uri);
                        fos = new FileOutputStream(picturePath);
                        FileCopier.copy(is, fos);
                    } catch (Exception e) {
                        e.printStackTrace();
                        toasts("error");
                        return;
                    } finally {
                        // Both streams are closed in every case, including the early return after
                        // a failed copy.
                        FileUtils.closeQuietly(is);
                        FileUtils.closeQuietly(fos);
                    }
                    // The album copy takes the camera Uri's place, so the crop path is the same
                    // for both sources.
                    takePhotoUri = getFileUri(picturePath);
                    cropAvatar(takePhotoUri);
                }
                break;
            case 3: // 拍照
                // A cancelled camera leaves takePhotoUri set but starts no crop.
                if (resultCode != RESULT_OK) {
                    return;
                }
                cropAvatar(takePhotoUri);
                break;
            case 4: // 裁剪
                if (resultCode != RESULT_OK) {
                    return;
                }
                // A successful crop uploads the file at clipPhotoPath, which was restored from
                // saved state if the activity was recreated.
                uploadAvatar(clipPhotoPath);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same keys that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            takePhotoUri = savedInstanceState.getParcelable("takePhotoPath");
            clipPhotoPath = savedInstanceState.getString("clipPhotoPath");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with observeUser in initView so the session no longer calls back into a destroyed
        // activity.
        UserSession.getInstance().removeUserObserver(this);
    }

    //授权回调信息
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When findFirstDenied reports a permission, a permission dialog for it is shown and the
        // request-code handling below is skipped.
        String p = checkDontTipsPermission(permissions, grantResults);
        Logger2.logObjects("requestCode:", requestCode, "permissions:", Arrays.toString(permissions),
                ", grantResults:", Arrays.toString(grantResults), ", p:", p);
        if (p != null) {
            new PermissionDialog(this, p).show();
            return;
        }
        switch (requestCode) {
            case 2:
                // Request 2 reopens the avatar picker when the first permission in the result is
                // granted; otherwise the first denied permission goes to a dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showAvatarPicker();
                    return;
                }
                List list = checkPermissionsResult(permissions, grantResults);
                if (list.size() <= 0) {
                    return;
                }
                new PermissionDialog(this, (String) list.get(0)).show();
                break;
            case 3:
                // Request 3 takes the photo only when every requested permission is granted.
                if (checkPermissionsResult(grantResults)) {
                    takePhoto();
                    return;
                }
                list = checkPermissionsResult(permissions, grantResults);
                if (list.size() <= 0) {
                    return;
                }
                new PermissionDialog(this, (String) list.get(0)).show();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a camera or crop result arriving after process or activity recreation can still
        // find its files.
        outState.putParcelable("takePhotoPath", takePhotoUri);
        outState.putString("clipPhotoPath", clipPhotoPath);
    }

    @Override
    public Context getContext2() {
        return ImageIntents.getContextOf(this);
    }

    @Override
    public void cancelTranslucentStatusBarHeight(View statusBarView) {
        StatusBarUtil.collapseStatusBarView(this, statusBarView);
    }

    @Override
    public boolean checkPermissions(int requestCode, String... permissions) {
        return PermissionUtils.requestPermissions(this, requestCode, permissions);
    }

    @Override
    public Uri getFileUri(String path) {
        // Every file Uri in the avatar flow comes from here, for the camera target, the album copy
        // and the crop source.
        return ImageIntents.getFileUriFor(this, path);
    }

    public boolean startCameraIntent(int requestCode, Uri imageUri) {
        return ImageIntents.startCamera(this, requestCode, imageUri);
    }

    /**
     * aspectX and aspectY set the crop ratio, outputX and outputY the pixel size of the written
     * image.
     */
    public boolean startCrop(int requestCode, Uri uri, String dstFilePath, int aspectX, int aspectY, int outputX, int outputY) {
        return ImageIntents.startCrop(this, requestCode, uri, dstFilePath, aspectX, aspectY, outputX, outputY);
    }

    public void startAlbumIntent(int requestCode) {
        ImageIntents.startImagePick(this, requestCode);
    }

    @Override
    public void setTranslucentStatusBarHeight(View statusBarView) {
        StatusBarUtil.applyStatusBarHeight(this, statusBarView);
    }

    public void setUserHead(UserBean user, ImageView imageView) {
        AvatarLoader.loadAvatar(this, user, imageView);
    }

    @Override
    public boolean shouldShowRequestPermission(String permission) {
        return PermissionUtils.shouldShowRationale(this, permission);
    }

    /**
     * True only if all entries in grantResults count as granted, as PermissionUtils decides.
     */
    public boolean checkPermissionsResult(int[] grantResults) {
        return PermissionUtils.allGranted(this, grantResults);
    }

    public List checkPermissionsResult(String[] permissions, int[] grantResults) {
        return PermissionUtils.getDeniedPermissions(this, permissions, grantResults);
    }

    /**
     * Returns a single permission name or null; onRequestPermissionsResult shows a permission
     * dialog whenever this is non-null.
     */
    public String checkDontTipsPermission(String[] permissions, int[] grantResults) {
        return PermissionUtils.findFirstDenied(this, permissions, grantResults);
    }
}
