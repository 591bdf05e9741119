/*
 * Shows a fixed help alert and reports how it was closed: "ok" from the button, or "cancel" when
 * it is dismissed. newInstance stores the cancelable flag in the fragment arguments, so the choice
 * survives the fragment being recreated. The host activity hears these events only if it
 * implements HelpListener; otherwise they are dropped.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.EvmeBex.WorldAroundMeLite.R;

/**
 * The AR screen's help: what the camera view, the radar and the distance bar do. The activity
 * that shows it hears, as a HelpListener, how the user left it.
 */
public class HelpDialog extends DialogFragment {

    private static final String ARG_CANCELABLE = "cancelable";

    public interface HelpListener {
        void onHelpEvent(String event);
    }

    public static HelpDialog newInstance(boolean cancelable) {
        HelpDialog dialog = new HelpDialog();
        Bundle arguments = new Bundle();
        arguments.putBoolean(ARG_CANCELABLE, cancelable);
        dialog.setArguments(arguments);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The flag is applied again on every create. When it is false, back presses and outside
        // touches do nothing, so only OK closes the dialog and onCancel never runs.
        setCancelable(requireArguments().getBoolean(ARG_CANCELABLE));
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.ar_help)
                .setMessage(R.string.help_text)
                .setPositiveButton(R.string.ok, (dialog, which) -> report("ok"))
                .create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        report("cancel");
    }

    /**
     * getActivity() is null after the fragment detaches, and the instanceof test then fails, so no
     * event is sent.
     */
    private void report(String event) {
        if (getActivity() instanceof HelpListener) {
            ((HelpListener) getActivity()).onHelpEvent(event);
        }
    }
}
