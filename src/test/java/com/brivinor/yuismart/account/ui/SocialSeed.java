package com.brivinor.yuismart.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.VerificationOutbox;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.api.AccountApiFacade;
import app.api.DeviceApiHelper;

/**
 * Seeds the cloud stand-in through its own calls (accounts, a paired robot, a share) and drives
 * screens for the tests.
 */
public final class SocialSeed {
    public static final String PASSWORD = "abc12345";
    private static int seq;

    private SocialSeed() {
    }

    public static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException ignored) {
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static final IResultCallback IGNORE = new IResultCallback() {
        @Override
        public void onError(String code, String error) {
        }

        @Override
        public void onSuccess() {
        }
    };

    /** Registers a fresh e-mail account (which signs it in in the stand-in); returns the address. */
    public static String register() {
        String email = "social" + (++seq) + "x" + System.nanoTime() % 100000 + "@example.com";
        TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(email, "", "1", 1, IGNORE);
        settle();
        TuyaHomeSdk.getUserInstance().registerAccountWithEmail("1", email, PASSWORD, VerificationOutbox.lastCodeFor(email), new IRegisterCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        settle();
        return email;
    }

    /** Logs in through the app's account API, as the login screen does, after dropping the previous user's devices. */
    public static void appLogin(String email) {
        DeviceApiHelper.getDeviceApi().logout();
        final String[] answer = new String[1];
        AccountApiFacade.getAccountApi().login("1", email, PASSWORD, (code, msg, user) -> answer[0] = user != null ? "ok" : code + " " + msg);
        settle();
        assertEquals("ok", answer[0]);
    }

    /** Logs in directly in the stand-in (another phone of that user). */
    public static void cloudLogin(String email) {
        TuyaHomeSdk.getUserInstance().loginWithEmail("1", email, PASSWORD, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        settle();
    }

    /** The current stand-in user's first home, created when there is none. */
    public static long home() {
        final List<HomeBean> homes = new ArrayList<>();
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> list) {
                homes.addAll(list);
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        settle();
        if (homes.isEmpty()) {
            TuyaHomeSdk.getHomeManagerInstance().createHome("Home", 0, 0, "", new ArrayList<>(), new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    homes.add(bean);
                }

                @Override
                public void onError(String code, String error) {
                }
            });
            settle();
        }
        return homes.get(0).getHomeId();
    }

    /** Pairs the stand-in's waiting robot into the current user's home; returns it. */
    public static DeviceBean pairRobot() {
        long homeId = home();
        final String[] token = new String[1];
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId, new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String t) {
                token[0] = t;
            }

            @Override
            public void onFailure(String code, String error) {
            }
        });
        settle();
        final DeviceBean[] robot = new DeviceBean[1];
        TuyaHomeSdk.getActivatorInstance().newActivator(new ActivatorBuilder().setSsid("HomeNet").setToken(token[0]).setListener(new ITuyaSmartActivatorListener() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onActiveSuccess(DeviceBean bean) {
                robot[0] = bean;
            }

            @Override
            public void onStep(String step, Object data) {
            }
        })).start();
        settle();
        assertNotNull(robot[0]);
        return robot[0];
    }

    /** The signed-in stand-in user shares the robot with the account; returns the cloud's error text, null on success. */
    public static String share(DeviceBean robot, String receiver) {
        final String[] error = {"no answer"};
        TuyaHomeSdk.getDeviceShareInstance().addShareWithHomeId(home(), "1", receiver, Collections.singletonList(robot.getDevId()),
                new ITuyaResultCallback<SharedUserInfoBean>() {
                    @Override
                    public void onSuccess(SharedUserInfoBean result) {
                        error[0] = null;
                    }

                    @Override
                    public void onError(String code, String e) {
                        error[0] = e;
                    }
                });
        settle();
        return error[0];
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = (intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent)).setup().get();
        settle();
        return activity;
    }

    /** Clicks past the shared click throttle and lets the answers arrive. */
    static void click(View view) {
        try {
            Thread.sleep(450);
        } catch (InterruptedException ignored) {
        }
        assertNotNull(view);
        view.performClick();
        settle();
    }

    /** Starts the activity the host started last, as the system would, with its extras. */
    static <T extends Activity> T follow(Activity host, Class<T> cls) {
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull("nothing started", started);
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return open(cls, started);
    }

    /** Lays the list out on a phone-sized screen so that its rows exist. */
    static ViewGroup laidOut(ViewGroup list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The text of the given views of each row of a laid-out list that has them, joined by " / ". */
    static List<String> rows(ViewGroup list, int... ids) {
        laidOut(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                TextView text = list.getChildAt(i).findViewById(id);
                if (text == null) {
                    row.setLength(0);
                    break;
                }
                if (row.length() > 0) row.append(" / ");
                row.append(text.getText());
            }
            if (row.length() > 0) out.add(row.toString());
        }
        return out;
    }

    /** The first row of a laid-out list whose text view id shows text containing the given text. */
    static View row(ViewGroup list, int id, String text) {
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null && view.getText().toString().contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row with " + text);
    }
}
