/*
 * Logs the current account out behind a progress dialog. When the logout call answers, it hides
 * the dialog and returns the app to the login screen.
 */
package app.image;

import app.api.AccountApiFacade;
import app.callback.ResultCallback;
import app.dialog.ProgressDialogProvider;
import com.brivinor.lib.base.life.LifeOwner;
import com.brivinor.lib.livi.ui.base.ActivityNavigable;

public class LogoutHelper {

    /** Logout while popping back path until login page */
    public static <T extends ActivityNavigable & LifeOwner & ProgressDialogProvider> void logoutAndRedirect(final T host) {

        host.showProgressDialogDo(AccountApiFacade.getAccountApiFor(host).logout(new ResultCallback<Boolean>() {
            @Override
            public void onResult(int code, String info, Boolean bean) {
                host.hideProgressDialog();
                // Runs for every result code, so a failed logout still ends on the login page.
                AccountApiFacade.getAccountApi().finishAllToLogin(host.getContext());
            }
        }));
    }
}
