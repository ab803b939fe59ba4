/*
 * Asks for a whole-number data amount with an MB or GB unit, converts it to bytes and hands the
 * result to a registered ByteDataListener. The unit adapter is built in onCreate and attached to
 * the spinner in onViewCreated. OK runs confirmInput, which reports a byte count only after the
 * text parses. Cancel reports -1. The listener is dropped in onDestroyView, so it must be set
 * again for any later view.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import ss.hotspot.manager.create.wifi.hotspotmanager.R;

public class ByteDataDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Views and adapter are held only between onViewCreated and onDestroyView; outside that window
     * they are null.
     */
    public EditText byteInput;
    public Spinner unitSpinner;
    public ArrayAdapter<String> unitAdapter;

    public ByteDataListener listener;

    @Override
    @SuppressLint("ResourceType")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String[] items = new String[]{
                "MB",
                "GB"
        };

        // Built here because it needs a context; position 0 is MB and position 1 is GB, and
        // confirmInput relies on that order.
        unitAdapter = new ArrayAdapter<>(
                requireContext(),
                android.R.layout.simple_spinner_item,
                items
        );

        // The drop-down rows use the single-choice list layout, while the closed spinner uses the
        // plain spinner item.
        unitAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_byte_data_select, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        unitSpinner = view.findViewById(R.id.fragment_dialog_byte_data_select_spType);
        byteInput = view.findViewById(R.id.fragment_dialog_byte_data_select_edtByte);

        // Uses the adapter from onCreate, which always runs before onViewCreated.
        unitSpinner.setAdapter(unitAdapter);

        view.findViewById(R.id.fragment_dialog_byte_data_select_btOk).setOnClickListener(this);
        view.findViewById(R.id.fragment_dialog_byte_data_select_btCancel).setOnClickListener(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        byteInput = null;
        unitSpinner = null;
        unitAdapter = null;
        listener = null;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.fragment_dialog_byte_data_select_btCancel:
                dismiss();
                // -1 is the cancel sentinel; DataLimitDialog.onByteSelected clears its custom
                // choice when it receives it.
                notifyResult(-1);
                break;

            case R.id.fragment_dialog_byte_data_select_btOk:
                confirmInput();
                break;

        }

    }

    /**
     * Empty text only shows a toast, and unparseable text shows a different toast; in both cases
     * the dialog stays open and no result is sent.
     */
    public final void confirmInput() {

        String input = byteInput.getText().toString();

        if (input.isEmpty()) {
            Toast.makeText(requireContext(), R.string.text_msg_no_byte_data_input, Toast.LENGTH_SHORT).show();
        } else {

            try {

                // Parsed before dismiss() is called, so a parse failure skips dismiss() and the
                // result.
                long toNotify = Long.parseLong(input);

                dismiss();

                int position = unitSpinner.getSelectedItemPosition();

                // The entered amount is treated as MB; a GB amount is scaled to MB first
                if (position == 1) {
                    // Converts GB to MB, for example 2 GB becomes 2048 MB.
                    toNotify = toNotify * 1024;
                }

                // Converts MB to bytes, so 2 GB gives 2048 * 1024 * 1024 = 2147483648 bytes.
                notifyResult(toNotify * 1024 * 1024);

            } catch (Exception e) {
                // Any exception in the try lands here, including the NumberFormatException from
                // parseLong.
                e.printStackTrace();
                Toast.makeText(requireContext(), R.string.text_msg_invalid_input_data, Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Shared by both buttons; when no listener is set the result is silently dropped.
     */
    public final void notifyResult(long input) {

        if (listener != null) {
            listener.onByteSelected(input);
        }

    }

    public void setListener(ByteDataListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog toReturn = super.onCreateDialog(savedInstanceState);

        // Transparent window background so only the inflated layout's own drawing shows; the title
        // feature is turned off as well.
        toReturn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        toReturn.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return toReturn;
    }

    /**
     * Receives the amount in bytes, or -1 when the user cancelled.
     */
    public interface ByteDataListener {

        public void onByteSelected(long bytes);

    }

}
