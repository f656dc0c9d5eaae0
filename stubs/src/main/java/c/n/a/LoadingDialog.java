// Stand-in for the loading dialog of an unidentified library, named c.n.a.LoadingDialog in the first
// commit (an android.app.DialogFragment shown with a tag): a non-cancelable progress dialog with a message.
package c.n.a;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.os.Bundle;

public class LoadingDialog extends DialogFragment {
    private String message = "";

    public void setMessage(String message) {
        this.message = message;
        if (getDialog() instanceof ProgressDialog) {
            ((ProgressDialog) getDialog()).setMessage(message);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(message);
        setCancelable(false);
        return dialog;
    }

    /** Showing while already shown keeps the one dialog. */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }

    /** Safe after the Activity's state is saved (the callers dismiss from background results). */
    @Override
    public void dismiss() {
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }
}
