/*
 * Activity base that shows dialog fragments by class and keeps at most one live instance per class
 * in a map. A lifecycle callback removes the entry when the fragment is destroyed, so the class
 * can be shown again. It also sets or collapses status bar placeholder heights through
 * StatusBarUtil.
 */
package com.brivinor.lib.livi.ui.base;

import android.os.Bundle;
import android.view.View;

import com.brivinor.lib.base.life.LifeCallback;
import com.brivinor.lib.base.life.LifeCallbacks;
import com.brivinor.lib.basex.base.BaseFragment2;

import java.util.HashMap;

import app.log.Logger2;

public abstract class DialogHostActivity extends BaseActivity {
    /**
     * Maps a fragment class to its shown instance; an entry lives from showDialog until that
     * fragment's onDestroy.
     */
    private HashMap<Class<? extends BaseFragment2>, BaseFragment2> dialogs = new HashMap<>();

    private void removeDialog(Class<? extends BaseFragment2> dialogClass) {
        dialogs.remove(dialogClass);
    }


    @Override
    public void cancelTranslucentStatusBarHeight(View statusBarView) {
        StatusBarUtil.collapseStatusBarView(this, statusBarView);
    }


    public void showDialog(Class<? extends BaseFragment2> dialogClass, Bundle bundle) {
        try {
            BaseFragment2 dialogTemp = dialogs.get(dialogClass);
            // While an instance of the class is still in the map, a repeat request is ignored,
            // even if it carries a different bundle.
            if (dialogTemp != null) return;
            // Reflection needs an accessible no-argument constructor. On failure the stack trace
            // is printed, nothing is shown and nothing is stored.
            BaseFragment2 baseDialogUtil = dialogClass.newInstance();
            baseDialogUtil.setArguments(bundle);
            baseDialogUtil.registerCallback(new LifeCallback() {

                @Override
                public void onStart() {
                    // Inside the anonymous class, this refers to the callback, not the activity.
                    LifeCallbacks.onStart(this);
                }

                @Override
                public void onStop() {
                    LifeCallbacks.onStop(this);
                }

                @Override
                public void onDestroy() {
                    Logger2.logMessage("KenBaseDialogFragment onDestory");
                    // Clearing the entry here lets the next showDialog for this class build a
                    // fresh instance.
                    removeDialog(dialogClass);
                }
            });
            // The fragment tag is the class's toString form, for example "class
            // com.example.MyDialog".
            baseDialogUtil.show(getSupportFragmentManager(), dialogClass.toString());
            // Stored only after show has been called, so a failed instantiation leaves no entry.
            dialogs.put(dialogClass, baseDialogUtil);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void showDialog(Class<? extends BaseFragment2> dialogClass) {
        showDialog(dialogClass, null);
    }


    public BaseFragment2 getDialog(Class<? extends BaseFragment2> dialogClass) {
        return dialogs.get(dialogClass);
    }

    @Override
    public void setTranslucentStatusBarHeight(View statusBarView) {
        StatusBarUtil.applyStatusBarHeight(this, statusBarView);
    }


}
