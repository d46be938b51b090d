/*
 * Stand-in for the vendor IoT SDK's cloud user side behind ITuyaUser. Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.android.user.api.ICheckAccountCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.Domain;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.INeedLoginListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaUser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Users of the in-memory cloud. Accounts are keyed by their address: the e-mail in lower case,
 * or "countryCode-phone". Codes are sent through VerificationOutbox and used up by register,
 * reset, bind and code login. Every answer is posted to the main looper.
 */
final class UserCloud implements ITuyaUser {

    /** Error codes and texts the cloud answers with. */
    static final String ERR_PARAM = "ILLEGAL_PARAM";
    static final String ERR_CODE = "VERIFY_CODE_ERROR";
    static final String ERR_EXISTS = "USER_NAME_IS_EXIST";
    static final String ERR_NOT_EXISTS = "USER_NOT_EXISTS";
    static final String ERR_PASSWORD = "USER_PASSWD_WRONG";
    static final String ERR_SESSION = "USER_SESSION_LOSS";

    private static final class Account {
        final User user = new User();
        String password;
    }

    private static final class SentCode {
        final String code;
        final int type;

        SentCode(String code, int type) {
            this.code = code;
            this.type = type;
        }
    }

    private static final int TYPE_BIND = -1;

    /**
     * Accounts and sent codes are held in these maps for the life of the process. The real SDK
     * keeps accounts on the cloud, so an account created here is gone after a restart.
     */
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, SentCode> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /**
     * The session lives only in this object, so it ends with the process, while the real SDK keeps
     * a logged-in user across app restarts until logout.
     */
    private Account current;
    private INeedLoginListener needLoginListener;
    private int nextUid = 1;

    void setNeedLoginListener(INeedLoginListener listener) {
        needLoginListener = listener;
    }

    /** The account owning uid, or null; the other cloud parts keep their data per uid. */
    synchronized String currentUid() {
        return current == null ? null : current.user.getUid();
    }

    /** The account registered under countryCode and userName (e-mail or phone), or null; used by sharing. */
    synchronized User findUser(String countryCode, String userName) {
        Account account = accounts.get(address(countryCode, userName));
        return account == null ? null : account.user;
    }

    /** The account with this uid, or null. */
    synchronized User findUid(String uid) {
        for (Account account : accounts.values()) {
            if (account.user.getUid().equals(uid)) return account.user;
        }
        return null;
    }

    private static String address(String countryCode, String userName) {
        String name = userName == null ? "" : userName.trim();
        if (ValidatorUtil.isEmail(name)) {
            return name.toLowerCase(Locale.ROOT);
        }
        return (countryCode == null ? "" : countryCode.trim()) + "-" + name;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private String newCode(String address, int type) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(address, new SentCode(code, type));
        VerificationOutbox.send(address, code);
        return code;
    }

    /** Uses up the code if it is the one last sent to the address. */
    private boolean takeCode(String address, String code) {
        SentCode sent = codes.get(address);
        if (sent == null || code == null || !sent.code.equals(code.trim())) {
            return false;
        }
        codes.remove(address);
        return true;
    }

    interface Failure {
        void onError(String code, String error);
    }

    static void fail(Failure callback, String code, String error) {
        MainThread.post(() -> callback.onError(code, error));
    }

    static void ok(Runnable success) {
        MainThread.post(success);
    }

    /** Answers a call that needs a session when there is none, and tells the need-login listener. */
    void needLogin(Failure callback) {
        fail(callback, ERR_SESSION, "Your session has expired. Please log in again.");
        INeedLoginListener listener = needLoginListener;
        if (listener != null) {
            MainThread.post(() -> listener.onNeedLogin(TuyaSdk.getApplication()));
        }
    }

    private Account create(String countryCode, String address, boolean email) {
        Account account = new Account();
        User user = account.user;
        user.setUid("ay" + System.currentTimeMillis() + String.format(Locale.ROOT, "%04d", nextUid++));
        user.setPhoneCode(countryCode);
        user.setRegFrom(email ? 0 : 1);
        if (email) {
            user.setEmail(address);
            user.setUsername(address);
        } else {
            user.setMobile(address);
            user.setUsername(address.substring(address.indexOf('-') + 1));
        }
        user.setNickName(user.getUsername());
        Domain domain = new Domain();
        domain.setRegionCode(countryCode);
        user.setDomain(domain);
        user.setTimezoneId(TimeZone.getDefault().getID());
        user.setTempUnit(1);
        user.setExtras(new HashMap<>());
        accounts.put(address, account);
        return account;
    }

    private User startSession(Account account) {
        current = account;
        account.user.setSid(UUID.randomUUID().toString().replace("-", ""));
        account.user.setDataVersion(account.user.getDataVersion() + 1);
        return account.user;
    }

    @Override
    public synchronized User getUser() {
        return current == null ? null : current.user;
    }

    @Override
    public synchronized boolean isLogin() {
        return current != null;
    }

    @Override
    public synchronized void sendVerifyCodeWithUserName(String userName, String region, String countryCode, int type, IResultCallback callback) {
        if (empty(userName)) {
            fail(callback::onError, ERR_PARAM, "Please enter an account.");
            return;
        }
        newCode(address(countryCode, userName), type);
        ok(callback::onSuccess);
    }

    @Override
    public synchronized void checkCodeWithUserName(String userName, String region, String countryCode, String code, int type, IResultCallback callback) {
        SentCode sent = codes.get(address(countryCode, userName));
        if (sent == null || sent.type != type || code == null || !sent.code.equals(code.trim())) {
            fail(callback::onError, ERR_CODE, "The verification code is wrong.");
            return;
        }
        ok(callback::onSuccess);
    }

    private void sendBindCode(String address, IValidateCallback callback) {
        if (current == null) {
            needLogin(callback::onError);
            return;
        }
        Account owner = accounts.get(address);
        if (owner != null && owner != current) {
            fail(callback::onError, ERR_EXISTS, "This account is already in use.");
            return;
        }
        newCode(address, TYPE_BIND);
        ok(callback::onSuccess);
    }

    @Override
    public synchronized void sendBindVerifyCode(String countryCode, String phoneNumber, IValidateCallback callback) {
        if (empty(phoneNumber)) {
            fail(callback::onError, ERR_PARAM, "Please enter a phone number.");
            return;
        }
        sendBindCode(countryCode + "-" + phoneNumber.trim(), callback);
    }

    @Override
    public synchronized void sendBindVerifyCodeWithEmail(String countryCode, String email, IValidateCallback callback) {
        if (!ValidatorUtil.isEmail(email)) {
            fail(callback::onError, ERR_PARAM, "Please enter a valid e-mail address.");
            return;
        }
        sendBindCode(address(countryCode, email), callback);
    }

    private void register(String countryCode, String userName, String password, String code, IRegisterCallback callback) {
        String address = address(countryCode, userName);
        if (empty(userName) || empty(password)) {
            fail(callback::onError, ERR_PARAM, "Please enter an account and a password.");
            return;
        }
        if (accounts.containsKey(address)) {
            fail(callback::onError, ERR_EXISTS, "This account already exists.");
            return;
        }
        if (!takeCode(address, code)) {
            fail(callback::onError, ERR_CODE, "The verification code is wrong.");
            return;
        }
        Account account = create(countryCode, address, ValidatorUtil.isEmail(userName));
        account.password = password;
        User user = startSession(account);
        ok(() -> callback.onSuccess(user));
    }

    @Override
    public synchronized void registerAccountWithEmail(String countryCode, String email, String password, String code, IRegisterCallback callback) {
        if (!ValidatorUtil.isEmail(email)) {
            fail(callback::onError, ERR_PARAM, "Please enter a valid e-mail address.");
            return;
        }
        register(countryCode, email, password, code, callback);
    }

    @Override
    public synchronized void registerAccountWithPhone(String countryCode, String phoneNumber, String password, String code, IRegisterCallback callback) {
        register(countryCode, phoneNumber, password, code, callback);
    }

    private void loginWithPassword(String countryCode, String userName, String password, ILoginCallback callback) {
        Account account = accounts.get(address(countryCode, userName));
        if (account == null || account.password == null || !account.password.equals(password)) {
            fail(callback::onError, ERR_PASSWORD, "The account or the password is wrong.");
            return;
        }
        User user = startSession(account);
        ok(() -> callback.onSuccess(user));
    }

    @Override
    public synchronized void loginWithEmail(String countryCode, String email, String password, ILoginCallback callback) {
        loginWithPassword(countryCode, email, password, callback);
    }

    @Override
    public synchronized void loginWithPhonePassword(String countryCode, String phoneNumber, String password, ILoginCallback callback) {
        loginWithPassword(countryCode, phoneNumber, password, callback);
    }

    @Override
    public synchronized void loginWithPhone(String countryCode, String phoneNumber, String code, ILoginCallback callback) {
        String address = address(countryCode, phoneNumber);
        Account account = accounts.get(address);
        if (account == null) {
            fail(callback::onError, ERR_NOT_EXISTS, "This account does not exist.");
            return;
        }
        if (!takeCode(address, code)) {
            fail(callback::onError, ERR_CODE, "The verification code is wrong.");
            return;
        }
        User user = startSession(account);
        ok(() -> callback.onSuccess(user));
    }

    @Override
    public synchronized void loginByWechat(String state, String code, ILoginCallback callback) {
        // This stub always answers an error for WeChat login. The real SDK signs the user in with
        // the code returned by WeChat authorization.
        fail(callback::onError, ERR_PARAM, "WeChat login is not available.");
    }

    /**
     * A third-party identity (type and token) gets its own account on first use, as the cloud
     * creates one for each new third-party sign-in.
     */
    @Override
    public synchronized void thirdLogin(String countryCode, String accessToken, String type, String extraInfo, ILoginCallback callback) {
        if (empty(accessToken) || empty(type)) {
            fail(callback::onError, ERR_PARAM, "The sign-in was not accepted.");
            return;
        }
        String address = type + ":" + accessToken;
        Account account = accounts.get(address);
        if (account == null) {
            account = create(countryCode, address, false);
            account.user.setMobile(null);
            account.user.setUsername(null);
            account.user.setNickName(null);
            account.user.setRegFrom(2);
        }
        User user = startSession(account);
        ok(() -> callback.onSuccess(user));
    }

    private void reset(String countryCode, String userName, String code, String newPassword, IResetPasswordCallback callback) {
        String address = address(countryCode, userName);
        Account account = accounts.get(address);
        if (account == null) {
            fail(callback::onError, ERR_NOT_EXISTS, "This account does not exist.");
            return;
        }
        if (empty(newPassword)) {
            fail(callback::onError, ERR_PARAM, "Please enter a password.");
            return;
        }
        if (!takeCode(address, code)) {
            fail(callback::onError, ERR_CODE, "The verification code is wrong.");
            return;
        }
        account.password = newPassword;
        // A new password ends the account's session.
        if (current == account) {
            account.user.setSid(null);
            current = null;
        }
        ok(callback::onSuccess);
    }

    @Override
    public synchronized void resetEmailPassword(String countryCode, String email, String code, String newPassword, IResetPasswordCallback callback) {
        reset(countryCode, email, code, newPassword, callback);
    }

    @Override
    public synchronized void resetPhonePassword(String countryCode, String phoneNumber, String code, String newPassword, IResetPasswordCallback callback) {
        reset(countryCode, phoneNumber, code, newPassword, callback);
    }

    @Override
    public synchronized void logout(ILogoutCallback callback) {
        if (current != null) {
            current.user.setSid(null);
        }
        current = null;
        ok(callback::onSuccess);
    }

    @Override
    public synchronized void cancelAccount(IResultCallback callback) {
        if (current == null) {
            needLogin(callback::onError);
            return;
        }
        // every address of the account goes: a bound phone number and e-mail as well
        Account gone = current;
        accounts.values().removeIf(account -> account == gone);
        current = null;
        ok(callback::onSuccess);
    }

    @Override
    public synchronized void checkEmailPassword(String password, ICheckAccountCallback callback) {
        if (current == null) {
            needLogin(callback::onError);
            return;
        }
        if (current.password == null || !current.password.equals(password)) {
            fail(callback::onError, ERR_PASSWORD, "The password is wrong.");
            return;
        }
        ok(callback::onSuccess);
    }

    @Override
    public synchronized void updateNickName(String nickName, IReNickNameCallback callback) {
        if (current == null) {
            needLogin(callback::onError);
            return;
        }
        if (empty(nickName)) {
            fail(callback::onError, ERR_PARAM, "Please enter a name.");
            return;
        }
        current.user.setNickName(nickName.trim());
        ok(callback::onSuccess);
    }

    @Override
    public synchronized void updateUserInfo(IResultCallback callback) {
        if (current == null) {
            needLogin(callback::onError);
            return;
        }
        // This stub only checks that a session exists and then succeeds without touching the user.
        // The real SDK fetches the user's current information from the cloud.
        ok(callback::onSuccess);
    }

    /**
     * The picture is kept under the cloud's relative path for it, the form in which the cloud
     * hands out avatars, and FileHost serves it there.
     */
    @Override
    public synchronized void uploadUserAvatar(File file, IBooleanCallback callback) {
        if (current == null) {
            needLogin(callback::onError);
            return;
        }
        if (file == null || !file.isFile() || !file.canRead()) {
            fail(callback::onError, ERR_PARAM, "The picture cannot be read.");
            return;
        }
        String path = "avatar/" + current.user.getUid() + "/" + file.getName();
        try {
            FileHost.put(path, Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            fail(callback::onError, ERR_PARAM, "The picture cannot be read.");
            return;
        }
        current.user.setHeadPic(path);
        ok(callback::onSuccess);
    }

    @Override
    public synchronized void bindMobile(String countryCode, String phoneNumber, String code, IResultCallback callback) {
        if (current == null) {
            needLogin(callback::onError);
            return;
        }
        String address = address(countryCode, phoneNumber);
        Account owner = accounts.get(address);
        if (owner != null && owner != current) {
            fail(callback::onError, ERR_EXISTS, "This phone number is already in use.");
            return;
        }
        if (!takeCode(address, code)) {
            fail(callback::onError, ERR_CODE, "The verification code is wrong.");
            return;
        }
        String old = current.user.getMobile();
        if (old != null) {
            accounts.remove(old);
        }
        current.user.setMobile(address);
        accounts.put(address, current);
        ok(callback::onSuccess);
    }

    @Override
    public synchronized void bindEmail(String countryCode, String email, String code, String sessionId, IResultCallback callback) {
        if (current == null || sessionId == null || !sessionId.equals(current.user.getSid())) {
            needLogin(callback::onError);
            return;
        }
        String address = address(countryCode, email);
        Account owner = accounts.get(address);
        if (owner != null && owner != current) {
            fail(callback::onError, ERR_EXISTS, "This e-mail address is already in use.");
            return;
        }
        if (!takeCode(address, code)) {
            fail(callback::onError, ERR_CODE, "The verification code is wrong.");
            return;
        }
        String old = current.user.getEmail();
        if (old != null) {
            accounts.remove(old);
        }
        current.user.setEmail(address);
        accounts.put(address, current);
        ok(callback::onSuccess);
    }
}
