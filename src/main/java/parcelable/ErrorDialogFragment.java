/*
 * Dialog fragment that shows a preset dialog when one has been assigned, and otherwise a plain
 * AlertDialog built lazily for its activity. Cancellation is forwarded to an optional listener.
 */
package parcelable;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;

public final class ErrorDialogFragment extends DialogFragment {

    public Dialog dialog;

    public DialogInterface.OnCancelListener cancelListener;

    public AlertDialog alertDialog;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialogInterface);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // Without a preset dialog it turns off the fragment's own dialog showing and caches the
        // AlertDialog in alertDialog, so later calls reuse it; checkNotNull throws if the fragment
        // has no activity.
        if (dialog == null) {
            setShowsDialog(false);
            if (alertDialog == null) {
                Activity parentActivity = getActivity();
                Preconditions.checkNotNull(parentActivity);
                alertDialog = (new AlertDialog.Builder(parentActivity)).create();
            }
            return alertDialog;
        } else {
            return dialog;
        }
    }

    @Override
    public final void show(FragmentManager fragmentManager, String str) {
        super.show(fragmentManager, str);
    }
}
