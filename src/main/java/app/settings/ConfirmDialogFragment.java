/*
 * Shows a yes/no alert built from its arguments and reports the answer as a fragment result on the
 * parent fragment manager, under the caller's request key. A listener registered for that key
 * receives a Bundle whose "ok" entry is true for the positive button and false for the negative
 * one. Closing the dialog any other way posts nothing.
 */
package app.settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.renrovik.settings.R;

public class ConfirmDialogFragment extends AppCompatDialogFragment {

    private void onPositiveClicked(DialogInterface dialog, int which) {
        Bundle result = new Bundle();
        result.putBoolean("ok", true);
        // The key is read from the arguments, so it is still there after the fragment is
        // recreated.
        getParentFragmentManager().setFragmentResult(
                requireArguments().getString("request_key"), result);
    }

    private void onNegativeClicked(DialogInterface dialog, int which) {
        Bundle result = new Bundle();
        result.putBoolean("ok", false);
        getParentFragmentManager().setFragmentResult(
                requireArguments().getString("request_key"), result);
    }

    /**
     * Use this instead of the constructor. All four values are stored in the arguments Bundle,
     * which onCreateDialog and the button handlers read back.
     */
    public static ConfirmDialogFragment newInstance(
            String title, String details, @DrawableRes int icon, String requestKey) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setArguments(new Bundle());
        fragment.requireArguments().putString("details", details);
        fragment.requireArguments().putString("title", title);
        fragment.requireArguments().putInt("icon", icon);
        fragment.requireArguments().putString("request_key", requestKey);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a style without a separate title area; the alert built in onCreateDialog carries
        // its own title.
        setStyle(STYLE_NO_TITLE, R.style.Theme_AppCompat_Dialog);
    }

    @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A zero icon id or null strings are passed to the builder as they are.
        return new AlertDialog.Builder(requireContext())
                .setIcon(requireArguments().getInt("icon"))
                .setTitle(requireArguments().getString("title"))
                .setMessage(requireArguments().getString("details"))
                .setPositiveButton(android.R.string.ok, this::onPositiveClicked)
                .setNegativeButton(android.R.string.cancel, this::onNegativeClicked)
                .create();
    }
}
