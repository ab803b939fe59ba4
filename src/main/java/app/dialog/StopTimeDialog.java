package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import ss.hotspot.manager.create.wifi.hotspotmanager.R;

/**
 * This fragment is used to choose an amount of time to stop an enabled hotspot after that.
 * <p/>
 * There is a presets list and an option to input a custom time amount
 */
public class StopTimeDialog extends DialogFragment implements RadioGroup.OnCheckedChangeListener {

    public View view;
    /**
     * Separates a pick from a plain dismiss; onDismiss reports a cancel only while this is false.
     */
    public boolean selectionMade;

    public StopTimeListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared in onCreate, so only a pick made after it suppresses onCancelled.
        selectionMade = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view = inflater.inflate(R.layout.fragment_dialog_time_stop_hotspot, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((RadioGroup) view.findViewById(R.id.fragment_dialog_time_stop_hotspot_rgTime)).setOnCheckedChangeListener(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setListener(StopTimeListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Set before dismiss() and the listener call, so onDismiss sees the pick whenever it runs
        // and does not report a cancel.
        selectionMade = true;

        dismiss();

        if (listener != null) {

            // Values are minutes. -1 for "Other" leaves it to the listener to ask for a custom
            // amount. An unmatched id reports nothing, but it still counts as a selection, so no
            // cancel is reported either.
            switch (checkedId) {

                case R.id.fragment_dialog_time_stop_hotspot_rb30:
                    listener.onTimeSelected(30);
                    break;
                case R.id.fragment_dialog_time_stop_hotspot_rb60:
                    listener.onTimeSelected(60);
                    break;
                case R.id.fragment_dialog_time_stop_hotspot_rb90:
                    listener.onTimeSelected(90);
                    break;
                case R.id.fragment_dialog_time_stop_hotspot_rb120:
                    listener.onTimeSelected(120);
                    break;
                case R.id.fragment_dialog_time_stop_hotspot_rbOther:
                    listener.onTimeSelected(-1);
                    break;

            }

        }

    }

    @Override
    public void onDismiss(final DialogInterface dialog) {

        super.onDismiss(dialog);

        // With no listener set, a dismiss without a pick goes unreported.
        if (!selectionMade) {

            if (listener != null) {
                listener.onCancelled();
            }

        }

    }

    public interface StopTimeListener {

        public void onCancelled();

        public void onTimeSelected(int minutes);

    }

}
