/*
 * Hosts an already built Dialog in a framework DialogFragment. newInstance stores the dialog and
 * an optional cancel listener, onCreateDialog hands that dialog back to the fragment machinery,
 * and onCancel forwards cancellation to the stored listener. GoogleApiAvailability uses it for
 * activities that are not support FragmentActivity instances.
 */
package gms.availability;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;

public class ErrorDialogFragment extends DialogFragment {
   private DialogInterface.OnCancelListener cancelListener = null;
   private Dialog defaultDialog = null;
   private Dialog dialog = null;

   public static ErrorDialogFragment newInstance(Dialog dialog, DialogInterface.OnCancelListener listener) {
      ErrorDialogFragment fragment = new ErrorDialogFragment();
      Dialog checkedDialog = Preconditions.checkNotNull(dialog, "Cannot display null dialog");
      // The dialog's own cancel and dismiss listeners are cleared because the fragment now
      // receives those events, and cancellation reaches the caller through onCancel instead.
      checkedDialog.setOnCancelListener(null);
      checkedDialog.setOnDismissListener(null);
      fragment.dialog = checkedDialog;
      if (listener != null) {
         fragment.cancelListener = listener;
      }

      return fragment;
   }

   @Override
   public void onCancel(DialogInterface dialogInterface) {
      DialogInterface.OnCancelListener listener = this.cancelListener;
      if (listener != null) {
         listener.onCancel(dialogInterface);
      }

   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      Dialog result;
      // The dialog field is null on an instance not built through newInstance. In that case the
      // fragment stops acting as a dialog and returns one empty AlertDialog, created on first need
      // and reused on later calls.
      if (this.dialog == null) {
         this.setShowsDialog(false);
         if (this.defaultDialog == null) {
            this.defaultDialog = (new AlertDialog.Builder(Preconditions.checkNotNull(this.getActivity()))).create();
         }

         result = this.defaultDialog;
      } else {
         result = this.dialog;
      }

      return result;
   }

   @Override
   public void show(FragmentManager manager, String tag) {
      super.show(manager, tag);
   }
}
