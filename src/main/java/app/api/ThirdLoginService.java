/*
 * Declares the third-party login operations: binding a LifeOwner via with, WeChat and Google
 * availability checks, starting each sign-in flow, and turning an Activity result into a
 * ThirdLoginBean.
 */
package app.api;

import android.app.Activity;
import android.content.Intent;

import com.brivinor.lib.base.life.LifeOwner;

import app.bean.ThirdLoginBean;

public interface ThirdLoginService {

    public ThirdLoginService with(LifeOwner owner);

    public boolean checkWechat();

    public void getWxCode();

    public void gotoGoogleLogin();

    boolean checkSupportGoogle();

    boolean checkSupportWechat();

    boolean checkGooglePlayServices(Activity activity);

    ThirdLoginBean onActivityResult(int requestCode, int resultCode, Intent data);

}
