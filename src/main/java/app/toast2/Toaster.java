/*
 * Interface for showing toasts and for handing back a Toaster to show on.
 */
package app.toast2;

public interface Toaster
{
    Toaster getToaster();
    void toast(CharSequence text,int duration);
    void toastl(CharSequence text);
    void toasts(int textResId);
}
