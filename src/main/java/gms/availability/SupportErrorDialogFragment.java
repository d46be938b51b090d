/*
 * Hosts an already built Dialog in an androidx DialogFragment, used by GoogleApiAvailability for
 * FragmentActivity hosts. newInstance stores the dialog and an optional cancel listener,
 * onCreateDialog returns that dialog, and onCancel forwards cancellation to the listener. It
 * mirrors ErrorDialogFragment on the support fragment classes.
 */
package gms.availability;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.internal.Preconditions;

public class SupportErrorDialogFragment extends DialogFragment {
   private DialogInterface.OnCancelListener cancelListener = null;
   private Dialog defaultDialog = null;
   private Dialog dialog = null;

   public static SupportErrorDialogFragment newInstance(Dialog dialog, DialogInterface.OnCancelListener listener) {
      SupportErrorDialogFragment fragment = new SupportErrorDialogFragment();
      Dialog checkedDialog = Preconditions.checkNotNull(dialog, "Cannot display null dialog");
      checkedDialog.setOnCancelListener(null);
      // The dialog's own cancel and dismiss listeners are cleared so the fragment alone receives
      // those events and reports cancellation through onCancel.
      checkedDialog.setOnDismissListener(null);
      fragment.dialog = checkedDialog;
      if (listener != null) {
         fragment.cancelListener = listener;
      }

      return fragment;
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      Dialog result;
      // An instance not built by newInstance has no dialog. It then stops acting as a dialog and
      // returns one empty AlertDialog built from getContext, created on first need and reused.
      if (this.dialog == null) {
         this.setShowsDialog(false);
         if (this.defaultDialog == null) {
            this.defaultDialog = (new AlertDialog.Builder(Preconditions.checkNotNull(this.getContext()))).create();
         }

         result = this.defaultDialog;
      } else {
         result = this.dialog;
      }

      return result;
   }

   @Override
   public void onCancel(DialogInterface dialogInterface) {
      // Without a listener from newInstance, cancellation is silently ignored.
      DialogInterface.OnCancelListener listener = this.cancelListener;
      if (listener != null) {
         listener.onCancel(dialogInterface);
      }

   }

   @Override
   public void show(FragmentManager manager, String tag) {
      super.show(manager, tag);
   }
}
