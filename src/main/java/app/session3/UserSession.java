/*
 * Holds the logged-in user and push settings in one lazily created singleton. The user is kept in
 * three places: a volatile field, a LiveDataStore entry "user" for lifecycle-aware observers, and
 * AccountPrefs for persistence. saveUser writes the field and the LiveData and may also persist,
 * and getUser tries the field, then the LiveData, then prefs. Push alias, product id and the push
 * flag are read lazily from AccountPrefs and written there when set. A country list is held in a
 * SoftReference, so the garbage collector may free it under memory pressure.
 */
package app.session3;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.brivinor.lib.base.life.LiveDataStore;
import com.brivinor.lib.livi.base.entity.keep.UserBean;

import app.bean.Country;
import app.log.Logger2;
import observer.DataObserver;
import app.observable.ObservableValue;
import app.prefs.AccountPrefs;

import java.lang.ref.SoftReference;
import java.util.List;

public class UserSession {

    private static volatile UserSession instance;

    private Boolean pushEnabled;

    private String pushAlias;

    /**
     * Created on first use by getPushAliasObservable, the only path the add and remove observer
     * methods take to it.
     */
    private ObservableValue<String> pushAliasObservable;

    private String productId;

    private volatile UserBean user;

    private volatile String sessionTag;

    private volatile Country deviceInfo;

    private volatile SoftReference<List<Country>> deviceInfoCache;


    private UserSession() {
    }


    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }


    private void cacheUser(UserBean user, boolean persist) {
        // With persist false, prefs keep the older user, and a later process reloads that one.
        this.user = user;
        if (persist) {
            AccountPrefs.getInstance().setLoginUser(user);
        }
    }

    private UserBean loadUser() {
        // Reads prefs only while the field is null. A null from prefs is tried again on the next
        // call.
        if (user == null) {
            user = AccountPrefs.getInstance().getLoginUser();
        }
        return user;
    }

    private ObservableValue<String> getPushAliasObservable() {
        if (pushAliasObservable == null) {
            pushAliasObservable = new ObservableValue<>();
        }
        return pushAliasObservable;
    }

    public String getSessionTag() {
        return sessionTag;
    }

    public void saveUser(UserBean user) {
        cacheUser(user, true);
        // LiveData.setValue must run on the main thread. saveUser(user, persist) uses postValue
        // and can run on other threads.
        LiveDataStore.getInstance().getLiveDataByClass("user", UserBean.class).setValue(user);
    }

    public void setRegistrationId(String registerID) {
        AccountPrefs.getInstance().setPushToken(registerID);
    }


    public void setNotificationEnabled(boolean on) {
        AccountPrefs.getInstance().setPushSetSuccess(on);
    }


    public void setPushAlias(String str) {
        Logger2.logObjects("push==>---->setPushAlias alias:", str);
        this.pushAlias = str;
        AccountPrefs.getInstance().setPushAlias(str);
    }


    public String getProductId() {
        if (productId == null) {
            // Read once from the push type pref, the same key setProductId writes.
            productId = AccountPrefs.getInstance().getPushType();
        }
        return productId;
    }


    public void setSessionTag(String tag) {
        this.sessionTag = tag;
    }


    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
        // Stored as the developer flag in AccountPrefs, which isPushEnabled reads back when its
        // cache is empty.
        AccountPrefs.getInstance().setDeveloper(pushEnabled);
    }


    public void observeUser(LifecycleOwner lifecycleOwner, Observer<UserBean> observer) {
        LiveDataStore.getInstance().getLiveDataByClass("user", UserBean.class).observe(lifecycleOwner, observer);
    }

    public void observePushAlias(DataObserver<String> observer) {
        getPushAliasObservable().addObserver(observer);
    }

    public String getPushAlias() {
        if (pushAlias == null) {
            pushAlias = AccountPrefs.getInstance().getPushAlias();
        }
        Logger2.logObjects("push==>---->getPushAlias alias:", pushAlias);
        return pushAlias;
    }

    public List<Country> getDeviceInfoList() {
        // Null when never set, after clearDeviceInfo, or after the garbage collector has freed the
        // list. Callers must then build it again.
        return deviceInfoCache != null ? deviceInfoCache.get() : null;
    }


    public void setProductId(String productId) {
        this.productId = productId;
        AccountPrefs.getInstance().setPushType(productId);
    }


    public void setDeviceInfoList(List<Country> deviceInfoList) {
        this.deviceInfoCache = new SoftReference<>(deviceInfoList);
    }


    public void setDeviceInfo(Country deviceInfo) {
        this.deviceInfo = deviceInfo;
        // Only the code is stored, and getDeviceInfo reads memory alone, so in a new process it
        // returns null until this is called. A null argument throws here after the field has been
        // set.
        AccountPrefs.getInstance().setCountryCode(deviceInfo.getCode());
    }

    public Country getDeviceInfo() {
        return deviceInfo;
    }

    public void removePushAliasObserver(DataObserver<String> observer) {
        getPushAliasObservable().deleteObserver(observer);
    }

    public void removeUserObserver(LifecycleOwner lifecycleOwner) {
        LiveDataStore.getInstance().getLiveDataByClass("user", UserBean.class).removeObservers(lifecycleOwner);
    }

    /**
     * Same as saveUser(user); null clears the login user.
     */
    public void setUser(UserBean user) {
        saveUser(user);
    }

    public void saveUser(UserBean user, boolean persist) {
        cacheUser(user, persist);
        // postValue allows any thread. The field changes at once, while LiveData observers get the
        // user later.
        LiveDataStore.getInstance().getLiveDataByClass("user", UserBean.class).postValue(user);
    }

    public void clearDeviceInfo() {
        // Clears memory only. The country code already written to prefs stays.
        this.deviceInfo = null;
        this.deviceInfoCache = null;
        this.sessionTag = null;
    }


    public boolean isNotificationEnabled() {
        // Reads prefs on every call. Nothing is cached.
        return AccountPrefs.getInstance().isPushSetSuccess();
    }


    public boolean isPushEnabled() {
        if (pushEnabled == null) {
            // The first call fills the cache from prefs, and later calls unbox the cached value.
            pushEnabled = AccountPrefs.getInstance().isDeveloper();
        }
        return pushEnabled;
    }


    public UserBean getUser() {
        if (user != null) {
            return user;
        }
        // This local shadows the field. A value found in LiveData is returned without being stored
        // in the field, so the next call looks it up again.
        UserBean user = (UserBean) LiveDataStore.getInstance().getLiveDataByClass("user", UserBean.class).getValue();
        if (user == null) {
            user = loadUser();
        }
        return user;
    }


}
