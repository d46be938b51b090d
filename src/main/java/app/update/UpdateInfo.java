/*
 * Wraps a version bean with flags, worked out once in the constructor, that decide whether, and
 * how firmly, to offer the update. It also builds the local save path and the download request.
 * forBean keeps the last instance and reuses it only for the very same bean object. Two branches
 * set the flags: one when the bean's device code exceeds Integer.MAX_VALUE, and one that compares
 * the installed app's version code with the bean's.
 */
package app.update;

import com.brivinor.lib.livi.base.entity.keep.LiviroboVersionBean;
import com.brivinor.yuismart.R;

import java.io.File;

import app.asset.FileUtils;
import app.core2.AppContext;
import app.lifecycle.SdkCompat;
import app.parcel.StoragePaths;
import app.session3.SystemInfo;
import app.util.AppVersionReader;
import http.request.RequestParams;

/**
 * 升级版本信息。
 */
public class UpdateInfo {

    /**
     * 缓存升级版本信息。
     */
    private static UpdateInfo cache;

    /**
     * Supplies the name, description, codes and download URL used by the dialogs and the service.
     */
    private LiviroboVersionBean versionBean;

    //是否需要提示的程度一般或是强制
    private boolean needPrompt;

    //是否是强制升级（强制升级也包括弱制）
    private boolean forced;

    //是否是新版本
    private boolean newVersion;

    //是否是本地update机器
    private boolean nativeUpdate;

    public static UpdateInfo forBean(LiviroboVersionBean versionBean) {
        // Comparison by identity: a newly parsed bean with equal content still gets a new
        // instance.
        if (cache == null || cache.versionBean != versionBean) {
            cache = new UpdateInfo(versionBean);
        }
        return cache;
    }

    private UpdateInfo(LiviroboVersionBean versionBean) {
        this.versionBean = versionBean;
        //检查版本更新
        if (Integer.MAX_VALUE < versionBean.getdCode()) {
            newVersion = true;
            //检查是否强制更新
            forced = Integer.MAX_VALUE < versionBean.getdMinCode();
            if (forced || versionBean.getdCode() != SystemInfo.getInstance().getDeviceType()) {
                needPrompt = true;
                nativeUpdate = true;
            }
        } else {
            //检查native版本更新
            int versionCode = AppVersionReader.readVersionCode(AppContext.getApplication());
            // The assignment sets newVersion. Example: installed 40, vCode 42 and vMinCode 41 give
            // newVersion and forced. With vMinCode 40 it is not forced, and it prompts unless the
            // stored protocol version equals 42.
            if (newVersion = versionCode < versionBean.getvCode()) {
                forced = versionCode < versionBean.getvMinCode();
                if (forced || versionBean.getvCode()
                        != SystemInfo.getInstance().getProtocolVersion()) {
                    needPrompt = true;
                }
            }
        }
    }

    /**
     * 是否需要提示版本更新。
     */
    public boolean isNeedPrompt() {
        return needPrompt;
    }

    /**
     * 是否是强制更新。或者是弱制更新。
     */
    public boolean isForced() {
        return forced;
    }

    /**
     * 是否是新版本。
     */
    public boolean isNewVersion() {
        return newVersion;
    }

    /**
     * 判断是否是本地版本。
     */
    public boolean isNativeUpdate() {
        return nativeUpdate;
    }

    /**
     * 获取更新bean。
     */
    public LiviroboVersionBean getVersionBean() {
        return versionBean;
    }

    /**
     * 获取升级包存储路径。
     */
    public String getSavePath() {
        //下载文件后保存的目录
        String parentPath = StoragePaths.getInstance().getDownloadDir();
        //确保下载目录存在
        FileUtils.createDirectory(parentPath);
        //存储文件名
        StringBuilder builder = new StringBuilder();
        builder.append(parentPath).append(File.separator);
        // From SDK 30 the file name also carries SystemInfo's app start time value; each call
        // creates the download directory if needed.
        if (SdkCompat.isSdk30Available()) {
            builder.append(AppContext.getApplication().getString(R.string.mv))
                    .append(SystemInfo.getInstance().getAppStartTime());
        } else {
            builder.append(AppContext.getApplication().getString(R.string.mv));
        }
        builder.append(".apk");
        return builder.toString();
    }

    /**
     * 组装下载请求参数封装类
     */
    public RequestParams buildDownloadRequest() {
        // The key is the download URL and the value is the save path; DownloadService fills the
        // same three fields from its intent extras.
        RequestParams requestParams = new RequestParams();
        requestParams.setKey(versionBean.getDownloadUrl());
        requestParams.setValue(getSavePath());
        requestParams.setEnabled(true);
        return requestParams;
    }

}
