/*
 * Contract for a page that can launch activities and report view state and life logs. BaseFragment
 * implements the navigation methods through ActivityNav, which in turn calls back into the
 * newIntent, getContext and start methods declared here.
 */
package com.brivinor.lib.basex.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.ui2.ViewStateController;
import com.brivinor.lib.base.life.LifeLogger;

public interface ActivityHost extends ViewStateController, LifeLogger {
    Context getContext();

    boolean toActivity(Intent intent);

    boolean toActivity(Class<? extends Activity> target, Bundle bundle);

    boolean toActivity(int requestCode, Intent intent);

    boolean toActivity(int requestCode, Class<? extends Activity> target, Bundle bundle);

    Intent newIntent(Context context, Class<? extends Activity> target, Bundle bundle);

    void startActivityForResult(Intent intent, int requestCode);

    void startActivity(Intent intent);

}
