package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.EvmeBex.WorldAroundMeLite.R;

/**
 * Asks the user to calibrate the compass while its accuracy is low; the AR screen dismisses it
 * once the accuracy is high again.
 */
public class SensorCalibrationDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.ar_calibration_title)
                .setMessage(R.string.ar_calibration_text)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
