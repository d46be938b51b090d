/*
 * Static helpers that send text or a string resource to a Toaster with a short or long duration;
 * resource ids are first turned into text through the application context. toast and showOnToaster
 * work differently: they show on the Toaster returned by getToaster and do nothing if that is
 * null. toastl and toasts forward to the long and short helpers.
 */
package app.toast2;

import android.widget.Toast;

import app.core2.AppContext;

public final class ToastUtils
{
    public static void showOnToaster(Toaster toaster,CharSequence text,int duration)
    {
        // The given toaster itself is never shown on, only the one it returns.
        Toaster parent=toaster.getToaster();
        if(parent!=null)
            parent.toast(text,duration);
    }

    public static void toastResourceLong(Toaster toaster,int textResId)
    {
        toaster.toast(AppContext.getApplication().getString(textResId),Toast.LENGTH_LONG);
    }

    public static void toastTextShort(Toaster toaster,CharSequence text)
    {
        toaster.toast(text,Toast.LENGTH_SHORT);
    }

    public static void toastResourceShort(Toaster toaster,int textResId)
    {
        toaster.toast(AppContext.getApplication().getString(textResId),Toast.LENGTH_SHORT);
    }

    public static void toastTextLong(Toaster toaster,CharSequence text)
    {
        toaster.toast(text,Toast.LENGTH_LONG);
    }

    public static void toast(Toaster toaster,CharSequence text,int duration)
    {
        showOnToaster(toaster,text,duration);
    }

    public static void toastl(Toaster toaster,int textResId)
    {
        toastResourceLong(toaster,textResId);
    }

    public static void toastl(Toaster toaster,CharSequence text)
    {
        toastTextLong(toaster,text);
    }

    public static void toasts(Toaster toaster,int textResId)
    {
        toastResourceShort(toaster,textResId);
    }

    public static void toasts(Toaster toaster,CharSequence text)
    {
        toastTextShort(toaster,text);
    }
}
