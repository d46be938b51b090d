/*
 * Shows the signed-in user's devices in a two-column grid that follows DeviceManager's live device
 * list. Tapping a device opens a robot screen chosen by its type. A long press asks to remove the
 * device, or, for a shared device, the share. Pull-to-refresh reloads either the device set or the
 * current home. An empty list swaps the header for a placeholder with its own add button, inflated
 * on first need. The observer registered in initView is removed in onDestroyView. Most remaining
 * methods implement the base fragment contract by passing this fragment to a shared helper.
 */
package com.brivinor.yuismart.device.ui.home.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.Consumer;
import app.ui.ThrottledClickListener;

import app.res3.StringIds;
import app.res3.ViewIds;
import app.res3.LayoutIds;

import java.util.List;

import app.dialog.MessageDialog;
import app.dialog.MessageDialog2;
import app.dialog.ProgressDialogHelper;

import app.api.DeviceApiHelper;
import app.api.LifeTask;
import app.api.RobotApiHelper;
import app.api.ShareDeviceApiHelper;

import app.bean.HomeBean2;
import app.bean.Result2;

import app.device2.DeviceBean2;

import app.router2.ClassHolder;
import app.router2.Module;

import app.session3.DeviceManager;

import app.toast.ToasterProvider;
import app.toast2.ToastUtils;
import app.toast2.Toaster;

import app.gallery.GalleryAdapter;

import app.callback.ResultCallback;

import app.log.Logger2;

import app.ui2.IntentBuilder;
import app.ui2.ViewUtils;

import com.brivinor.lib.base.life.LifeLogUtil;
import com.brivinor.lib.basex.base.ActivityNav;
import com.brivinor.lib.basex.base.FragmentHelper;
import com.brivinor.lib.basex.base.ViewFinder;
import com.brivinor.lib.livi.ui.base.ActivityNavigable;
import com.brivinor.lib.livi.ui.base.BaseUiFragment;
import com.brivinor.lib.livi.ui.base.NavigationHelper;

public class DeviceHomeFragment extends BaseUiFragment {
    private GalleryAdapter mAdapter;
    // 下拉刷新
    private SwipeRefreshLayout swipeRefresh;
    private View tvMyDevice;
    // 没有设备的提示（延迟加载）
    private ViewStub vsNoData;
    /**
     * Null until the list is first empty. The stub can be inflated only once, so the inflated view
     * is kept and toggled afterwards.
     */
    private View layoutNoData;

    /**
     * Null items are ignored, and ids "3" and "4" do nothing. Every other id goes through
     * checkRobotState.
     */
    private Consumer<DeviceBean2> onItemClickListener = new Consumer<DeviceBean2>() {
        @Override
        public void accept(DeviceBean2 deviceBean2) {
            if (deviceBean2 == null) {
                return;
            }
            Logger2.logMessage("onItemClick " + deviceBean2.getDevId());
            switch (deviceBean2.getDevId()) {
                // 这两个 id 不进入机器人界面
                case "3":
                case "4":
                    break;
                default:
                    checkRobotState(deviceBean2);
                    break;
            }
        }
    };

    /**
     * Asks the device API to update this device, then reads the bean held by DeviceManager and
     * returns silently if it is unknown. Type 1 opens A5RobotActivity in LIB_A5, and type 2 opens
     * A8RobotActivity in LIB_A8, both with the bean as "LiviDeviceBean". Any other type gets an
     * unsupported-device toast.
     */
    private void checkRobotState(DeviceBean2 bean) {
            // 跳转到具体的机器人界面。
            final String devId = bean.getDevId();
            // 更新设备信息
            DeviceApiHelper.getDeviceApi().updateDeviceById(devId);
            DeviceBean2 deviceBean2 = DeviceManager.getInstance().findDevice(devId);
            if (deviceBean2 == null) {
                return;
            }
            // 获取设备的类型
            int type = RobotApiHelper.getRobotApi().getType(deviceBean2);
            switch (type) {
                case 1: {
                    toActivity(Module.LIB_A5, "A5RobotActivity",
                            IntentBuilder.newBuilder().putParcelable("LiviDeviceBean", deviceBean2).getBundle());
                }
                break;
                case 2: {
                    // 机器人不在线
                    if (!deviceBean2.isOnline()) {
                        toasts(StringIds.offline);
                        refreshList();
                    }
                    toActivity(Module.LIB_A8, "A8RobotActivity",
                            IntentBuilder.newBuilder().putParcelable("LiviDeviceBean", deviceBean2).getBundle());
                }
                break;
                default:
                    deviceBean2.isVirtual();
                    // 不支持的设备
                    toasts(StringIds.unsupportedDevice);
                    break;
            }
    }

    /**
     * The header button and the placeholder's button share this listener, so both start the same
     * add-device flow.
     */
    private ThrottledClickListener onClickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            int id = v.getId();
            if (id == ViewIds.addDeviceButton || id == ViewIds.addDeviceEmptyButton) {
                addDevices();
            }
        }
    };

    /**
     * The target screen comes from ClassHolder. If no class is cached, the tap does nothing.
     */
    private void addDevices() {
        Class<?> cachedClass = ClassHolder.getInstance().getCachedClass();
        if (cachedClass != null) {
            toActivity(cachedClass);
        }
    }

    /**
     * Shared devices go to removal of the received share; owned devices go to removal of the
     * device itself.
     */
    private Consumer<DeviceBean2> onItemLongClickListener = new Consumer<DeviceBean2>() {
        @Override
        public void accept(DeviceBean2 deviceBean2) {
            if (deviceBean2.isShare()) {
                removeShareTips(deviceBean2);
            } else {
                removeTips(deviceBean2);
            }
        }
    };


    /**
     * The request is run as a lifecycle-bound task under a progress dialog. The callback hides the
     * dialog in every case, but the success toast appears only when data is true.
     */
    private void removeDevice(final DeviceBean2 bean) {
        showProgressDialogDo(DeviceApiHelper.withLifecycle(this).removeDevice(bean, (code, message, data) -> {
            hideProgressDialog();
            if (data) {
                toastl(StringIds.removeSuccess);
            }
        }));
    }

    private void removeShare(final DeviceBean2 bean) {
        showProgressDialogDo(ShareDeviceApiHelper.withLifecycle(this).removeReceivedDevShare(bean.getDevId(), (code, message, data) -> {
            hideProgressDialog();
            if (data) {
                toastl(StringIds.removeSuccess);
            }
        }));
    }

    /**
     * The positive button has no action and only closes the dialog; the negative button starts the
     * removal. The device name fills the message text.
     */
    private void removeShareTips(DeviceBean2 bean) {
        new MessageDialog2(getContext()).setTitleRes(StringIds.removeShareTitle)
                .setMessage(getString(StringIds.removeShareMessage, bean.getName()))
                .setPositiveButton(null, null)
                .setNegativeButton(null, v -> removeShare(bean))
                .show();
    }

    private void removeTips(DeviceBean2 bean) {
        new MessageDialog2(getContext()).setTitleRes(StringIds.removeDeviceTitle)
                .setMessage(getString(StringIds.removeDeviceMessage, bean.getName()))
                .setPositiveButton(null, null)
                .setNegativeButton(null, v -> removeDevice(bean))
                .show();
    }

    /**
     * A null list is skipped while the adapter already has items, so the grid keeps its content. A
     * null list on an empty adapter still reaches setItems. Example: three items shows the header
     * and hides any placeholder; zero items inflates the placeholder once and hides the header.
     */
    private void setDeviceList(List<DeviceBean2> beanList) {
       Logger2.logObjects("setDeviceList ", beanList);
        if (beanList == null && mAdapter.getDataCount() > 0) {
            // 已有数据时忽略 null
           return;
        }
        mAdapter.setItems(beanList);
        if (mAdapter.getDataCount() == 0) {
            if (layoutNoData == null) {
                layoutNoData = vsNoData.inflate();
                // Wired here, not in initView, because this button exists only after the stub is
                // inflated.
                layoutNoData.findViewById(ViewIds.addDeviceEmptyButton).setOnClickListener(onClickListener);
            }
            tvMyDevice.setVisibility(View.GONE);
            layoutNoData.setVisibility(View.VISIBLE);
        } else {
            tvMyDevice.setVisibility(View.VISIBLE);
            if (layoutNoData != null) {
                layoutNoData.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void addFragment(int containerId, Fragment fragment) {
        FragmentHelper.attachFragment(this, containerId, fragment);
    }

    public boolean checkVerifyTips(Result2 result) {
        return NavigationHelper.checkVerifyTips(this, result);
    }

    /**
     * Without an enabled flag this goes to disableViews, not to the three-argument
     * combineViewEnabled helper.
     */
    public void combineViewEnabled(View buttonView, TextView... inputAll) {
        ViewUtils.disableViews(this, buttonView, inputAll);
    }

    @Override
    public void combineViewEnabled(boolean enabled, View buttonView, TextView... inputAll) {
        ViewUtils.combineViewEnabled(this, enabled, buttonView, inputAll);
    }

    public ActivityNavigable getBaseThis() {
        return NavigationHelper.getBaseThis(this);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.deviceHome;
    }

    @Override
    public Toaster getToaster() {
        return ToasterProvider.getToaster(this);
    }

    public void hideFragment(Fragment fragment) {
        FragmentHelper.detachFragment(this, fragment);
    }

    @Override
    public void hideProgressDialog() {
        ProgressDialogHelper.hideProgress(this);
    }

    @Override
    public void hideProgressDialog(boolean delay) {
        ProgressDialogHelper.dismissProgressDialog(this, delay);
    }

    /**
     * setDeviceList reads mAdapter, tvMyDevice and vsNoData, so all three are assigned before the
     * observer is registered further down.
     */
    @Override
    public void initView() {
        swipeRefresh = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefresh);
        // Use a grid layout with 2 columns
        RecyclerView rvGallery = (RecyclerView) findViewById(ViewIds.recyclerView);
        mAdapter = new GalleryAdapter(getContext(), onItemClickListener);
        mAdapter.setLongClickListener(onItemLongClickListener);
        // Two columns per row in the device grid.
        rvGallery.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rvGallery.setAdapter(mAdapter);
        tvMyDevice = findViewById(ViewIds.myDeviceView);
        vsNoData = (ViewStub) findViewById(ViewIds.noDataStub);
        swipeRefresh.setOnRefreshListener(this::refreshList);
        findViewById(ViewIds.addDeviceButton).setOnClickListener(onClickListener);
        // 观察设备列表
        DeviceManager.getInstance().observeDeviceListLive(this, this::setDeviceList);
        // A null result means no list is held yet, so the devices are initialised. The callback
        // does nothing, so any display update has to come from the observer registered above.
        List<DeviceBean2> beanList = DeviceManager.getInstance().loadDeviceList();
        if (beanList == null) {
            DeviceApiHelper.withLifecycle(this).initDevices(false, new ResultCallback<Boolean>() {

                @Override
                public void onResult(int code, String message, Boolean data) {

                }
            });
        }
    }

    public boolean isRtl() {
        return ViewUtils.isEnabledFlag(this);
    }

    @Override
    public void lifeLog() {
        LifeLogUtil.logLifeMethod(this);
    }

    public void lifeLog(Object msg) {
        LifeLogUtil.logLifeMethodOf(this, msg);
    }

    @Override
    public void lifeLog(Object obj, String msg) {
        LifeLogUtil.logDetail(this, obj, msg);
    }

    @Override
    public void lifeLog(String msg) {
        LifeLogUtil.logMessage(this, msg);
    }

    @Override
    public Intent newIntent(Context context, Class cls, Bundle bundle) {
        return ActivityNav.createIntent(this, context, cls, bundle);
    }

    /**
     * Removes the observer added in initView, so setDeviceList does not touch views that belong to
     * a destroyed view hierarchy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DeviceManager.getInstance().removeDeviceListObserver(this);
    }

    /**
     * A home id of -1 means no home is known yet, so the whole device set is initialised;
     * otherwise only that home's detail is fetched. Both callbacks stop the refresh spinner
     * whatever the result code. It is called from the swipe gesture and for an offline A8 robot.
     */
    public void refreshList() {
        long homeId = DeviceApiHelper.getDeviceApi().getHomeId();
        if (homeId == -1L) {
            DeviceApiHelper.withLifecycle(this).initDevices(false, new ResultCallback<Boolean>() {

                @Override
                public void onResult(int code, String message, Boolean data) {
                   swipeRefresh.setRefreshing(false);
                }
            });
        } else {
            DeviceApiHelper.withLifecycle(this).getHomeDetail(homeId, false, new ResultCallback<HomeBean2>() {

                @Override
                public void onResult(int code, String message, HomeBean2 data) {
                   swipeRefresh.setRefreshing(false);
                }
            });
        }
    }

    public void removeFragment(Fragment fragment) {
        FragmentHelper.removeFragment(this, fragment);
    }

    public void setViewGroupSelectedWithChild(boolean selected, ViewGroup viewGroup) {
        ViewUtils.setChildrenSelected(this, selected, viewGroup);
    }

    @Override
    public void setViewSelected(boolean selected, View targetView) {
        ViewUtils.setSelectedIfChanged(this, selected, targetView);
    }

    public void setViewSelected(boolean selected, View... views) {
        ViewUtils.setViewsSelected(this, selected, views);
    }

    /**
     * Takes the view first and the flag second, and calls a different helper than the overloads
     * taking the flag first.
     */
    public void setViewShow(View v1, boolean visible) {
        ViewUtils.setViewVisibleSwapped(this, v1, visible);
    }

    @Override
    public void setViewShow(boolean isShow, View viewShow) {
        ViewUtils.setViewVisible(this, isShow, viewShow);
    }

    public void setViewShow(boolean isShow, View... viewAll) {
        ViewUtils.setViewsVisible(this, isShow, viewAll);
    }

    public void setViewsClickListener(View.OnClickListener listener, ViewFinder viewFinder, Object... ids) {
        ViewUtils.setClickListenersByIds(this, listener, viewFinder, ids);
    }

    public void setViewsClickListener(View.OnClickListener listener, View... views) {
        ViewUtils.setClickListeners(this, listener, views);
    }

    public void setViewsEnabled(boolean enabled, ViewFinder viewFinder, Object... ids) {
        ViewUtils.setViewsEnabled(this, enabled, viewFinder, ids);
    }

    @Override
    public void setVisibility(View view, int visibility) {
        ViewUtils.setViewVisibility(this, view, visibility);
    }

    public void showFragment(int containerId, Fragment fragment) {
        FragmentHelper.showFragment(this, containerId, fragment);
    }

    @Override
    public boolean showLifeLog() {
        return LifeLogUtil.isLifeLogEnabled(this);
    }

    @Override
    public MessageDialog showProgressDialog() {
        return ProgressDialogHelper.showProgress(this);
    }

    @Override
    public MessageDialog showProgressDialog(boolean modal) {
        return ProgressDialogHelper.createAndShowProgress(this, modal);
    }

    @Override
    public MessageDialog showProgressDialogDo(LifeTask lifeTask) {
        return ProgressDialogHelper.showTaskProgress(this, lifeTask);
    }

    /**
     * Only this overload passes a key listener without a modal flag, and it goes to
     * showModalProgress.
     */
    public MessageDialog showProgressDialogDo(LifeTask lifeTask, DialogInterface.OnKeyListener keyListener) {
        return ProgressDialogHelper.showModalProgress(this, lifeTask, keyListener);
    }

    public MessageDialog showProgressDialogDo(boolean modal, LifeTask lifeTask) {
        return ProgressDialogHelper.showProgressWithTask(this, modal, lifeTask);
    }

    @Override
    public MessageDialog showProgressDialogDo(boolean modal, LifeTask lifeTask, DialogInterface.OnKeyListener keyListener) {
        return ProgressDialogHelper.showProgressWithKeyListener(this, modal, lifeTask, keyListener);
    }

    @Override
    public boolean toActivity(int requestCode, Intent intent) {
        return ActivityNav.toActivityIntentForResult(this, requestCode, intent);
    }

    @Override
    public boolean toActivity(int requestCode, Class targetClass) {
        return ActivityNav.toActivityForResult(this, requestCode, targetClass);
    }

    @Override
    public boolean toActivity(int requestCode, Class targetClass, Bundle extras) {
        return ActivityNav.toActivityForResultWithExtras(this, requestCode, targetClass, extras);
    }

    /**
     * Module-based overloads go through NavigationHelper, and class- or Intent-based ones through
     * ActivityNav. Overloads taking a request code start the target for a result.
     */
    public boolean toActivity(int requestCode, Module module, String activityName) {
        return NavigationHelper.toActivityForResult(this, requestCode, module, activityName);
    }

    @Override
    public boolean toActivity(int requestCode, Module module, String activityName, Bundle extras) {
        return NavigationHelper.toActivityForResult(this, requestCode, module, activityName, extras);
    }

    @Override
    public boolean toActivity(Intent intent) {
        return ActivityNav.toActivityIntent(this, intent);
    }

    public boolean toActivity(Class targetClass) {
        return ActivityNav.toActivity(this, targetClass);
    }

    @Override
    public boolean toActivity(Class cls, Bundle bundle) {
        return ActivityNav.toActivityWithExtras(this, cls, bundle);
    }

    public boolean toActivity(Module module, String activityName) {
        return NavigationHelper.toActivity(this, module, activityName);
    }

    @Override
    public boolean toActivity(Module module, String activityName, Bundle extras) {
        return NavigationHelper.toActivity(this, module, activityName, extras);
    }

    @Override
    public void toast(CharSequence text, int duration) {
        ToastUtils.showOnToaster(this, text, duration);
    }

    /**
     * Overloads taking an int use a string resource id, and overloads taking a CharSequence use
     * literal text; toastl shows a long toast and toasts a short one.
     */
    public void toastl(int messageId) {
        ToastUtils.toastResourceLong(this, messageId);
    }

    @Override
    public void toastl(CharSequence message) {
        ToastUtils.toastTextLong(this, message);
    }

    @Override
    public void toasts(int messageId) {
        ToastUtils.toastResourceShort(this, messageId);
    }

    public void toasts(CharSequence message) {
        ToastUtils.toastTextShort(this, message);
    }
}
