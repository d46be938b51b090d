/*
 * Host contract that adds toasts and starting an activity, named by module and class name and
 * optionally for a result, to activity access.
 */
package com.brivinor.lib.livi.ui.base;

import android.os.Bundle;

import com.brivinor.lib.basex.base.ActivityHost;

import app.router2.Module;
import app.toast.Toaster;

public interface ActivityNavigable extends ActivityHost, Toaster {

    boolean toActivity(int requestCode, Module module, String fullClassName, Bundle bundle);

    boolean toActivity(Module activityType, String className, Bundle bundle);
}
