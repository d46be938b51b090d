/*
 * Shows short on-screen messages through one shared DefaultToaster. It logs each message when
 * logging is on, cancels any previous toast, and shows a new one built on the application context.
 */
package app.toast;

import app.log.Logger2;

public interface Toaster extends app.toast2.Toaster{

    final DefaultToaster DEFAULT = new DefaultToaster();

    static class DefaultToaster implements app.toast2.Toaster {

        /**
         * Lets toast logging be switched off on this instance even while Logger2 stays enabled.
         */
        boolean logEnabled = true;
        private android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
        private android.widget.Toast currentToast;

        @Override
        public app.toast2.Toaster getToaster() {
            return this;
        }

        @Override
        public void toast(CharSequence  text, int duration) {
            if(logEnabled && Logger2.isEnabled()){
                try {
                    // Takes the stack frame seven levels up to record where the toast came from; a
                    // shorter stack throws, and the catch below only prints the exception.
                    Logger2.logInfo("toast==>------>" , Thread.currentThread().getStackTrace()[7] + " "+text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // Cancelling first means a quick run of calls shows only the latest text rather
                // than queuing every toast.
                if(this.currentToast!=null) this.currentToast.cancel();
                this.currentToast = android.widget.Toast.makeText(app.core2.AppContext.getApplication(),text,duration);
                this.currentToast.show();

            } catch(Exception e){
                // failures while showing a toast are ignored
            }

        }

        @Override
        public void toastl(CharSequence msg)
        {
            app.toast2.ToastUtils.toastTextLong(this, msg);
        }

        @Override
        public void toasts(int id)
        {
            app.toast2.ToastUtils.toastResourceShort(this, id);
        }

    }

}
