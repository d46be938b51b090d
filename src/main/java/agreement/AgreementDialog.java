package agreement;

import android.content.Context;
import android.view.View;

import app.dialog.MessageDialog2;
import com.brivinor.yuismart.R;

/**
 * Privacy consent asked before the first use. Either button closes the dialog, then runs its
 * listener; Back and taps outside do nothing, so one of the two must be chosen.
 */
public class AgreementDialog extends MessageDialog2 {

    public AgreementDialog(Context context, View.OnClickListener onDisagree, View.OnClickListener onAgree) {
        super(context);
        setTitleRes(R.string.agreement_title);
        setMessageRes(R.string.agreement_message);
        setNegativeButtonRes(R.string.agreement_disagree, onDisagree);
        setPositiveButtonRes(R.string.agreement_agree, onAgree);
        setCancelable(false);
    }
}
