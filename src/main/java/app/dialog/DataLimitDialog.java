/*
 * Lets the user pick a data limit from preset radio buttons split across two RadioGroups, or a
 * custom amount through ByteDataDialog, and reports it in bytes to a DataLimitListener. Checking a
 * button in one group clears the other, so the two groups act as one choice. The byte value for
 * the current choice is kept as the OK button's tag. When the remember box is ticked, OK stores
 * the choice as JSON in the HotspotSettings store, and onResume restores it from there.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.DialogFragment;

import org.json.JSONObject;

import settings.HotspotSettings;
import ss.hotspot.manager.create.wifi.hotspotmanager.R;

public class DataLimitDialog extends DialogFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, ByteDataDialog.ByteDataListener {

    public RadioButton otherRadio;
    public RadioGroup capacityGroup1, capacityGroup2;
    /**
     * Besides handling clicks, its tag carries the chosen limit as a Long, written by applyPreset,
     * onByteSelected and restoreSelection.
     */
    public View okButton;
    public AppCompatCheckBox rememberCheckBox;

    public DataLimitListener limitListener;
    public HotspotSettings settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Singleton whose store holds the remembered choice as a JSON string, or null when none is
        // saved.
        settings = HotspotSettings.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_limit_data, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        capacityGroup1 = view.findViewById(R.id.fragment_dialog_limit_data_rgCapacity1);
        capacityGroup2 = view.findViewById(R.id.fragment_dialog_limit_data_rgCapacity2);

        okButton = view.findViewById(R.id.fragment_dialog_limit_data_btOk);
        okButton.setOnClickListener(this);
        view.findViewById(R.id.fragment_dialog_limit_data_btCancel).setOnClickListener(this);

        capacityGroup1.setOnCheckedChangeListener(this);
        capacityGroup2.setOnCheckedChangeListener(this);

        otherRadio = view.findViewById(R.id.fragment_dialog_limit_data_rbOther);
        rememberCheckBox = view.findViewById(R.id.fragment_dialog_limit_data_cbRememberChoice);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        capacityGroup2 = null;
        capacityGroup1 = null;
        otherRadio = null;
        okButton = null;
        limitListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, after the views are bound, so a remembered choice is re-applied
        // each time the dialog comes back.
        restoreSelection();
    }

    public final void restoreSelection() {

        String currentLocalSelection = settings.getStore().getDataLimit();

        // The remember box mirrors whether a choice is currently stored.
        rememberCheckBox.setChecked(currentLocalSelection != null);

        if (currentLocalSelection != null) {

            try {

                JSONObject selectionObject = new JSONObject(currentLocalSelection);

                // optInt yields 0 when a key is absent, so neither branch below matches and
                // nothing is checked.
                int selectedGroup = selectionObject.optInt("typeCapacity");
                int selectedIndex = selectionObject.optInt("indexByte");

                // Checking a group-1 button fires onCheckedChanged, which clears group 2 and sets
                // the tag through applyPreset.
                if (selectedGroup == 1) {
                    ((RadioButton) capacityGroup1.getChildAt(selectedIndex)).setChecked(true);
                } else if (selectedGroup == 2) {

                    RadioButton rbToSelect = (RadioButton) capacityGroup2.getChildAt(selectedIndex);

                    if (rbToSelect.getId() == R.id.fragment_dialog_limit_data_rbOther) {

                        // getLong throws if "byte" is missing; the catch below then leaves the
                        // selection as it was.
                        long bytes = selectionObject.getLong("byte");

                        // The tag is set here directly because, with the listener detached,
                        // applyPreset does not run for this button.
                        okButton.setTag(bytes);
                        showCustomLabel(bytes);
                        // Checked without the listener so the custom amount dialog is not opened again
                        capacityGroup2.setOnCheckedChangeListener(null);
                        rbToSelect.setChecked(true);
                        capacityGroup2.setOnCheckedChangeListener(this);

                    } else {
                        rbToSelect.setChecked(true);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Called only from OK when a tag exists; byteSaved is that tag value.
     */
    public final void saveSelection(long byteSaved) {

        HotspotSettings.DataLimitStore dStore = settings.getStore();

        if (rememberCheckBox.isChecked()) {

            try {

                // Defaults of group 0 and index -1 remain when neither group has a checked button.
                int selectedCapacityGroup = 0;
                int selectedCapacityIndex = -1;

                int rb1CheckedId = capacityGroup1.getCheckedRadioButtonId();

                if (rb1CheckedId != -1) {
                    selectedCapacityGroup = 1;
                    selectedCapacityIndex = capacityGroup1.indexOfChild(capacityGroup1.findViewById(rb1CheckedId));
                }

                int rb2CheckedId = capacityGroup2.getCheckedRadioButtonId();

                // If group 2 has a check it overrides group 1, though onCheckedChanged normally
                // keeps only one group checked.
                if (rb2CheckedId != -1) {
                    selectedCapacityGroup = 2;
                    selectedCapacityIndex = capacityGroup2.indexOfChild(capacityGroup2.findViewById(rb2CheckedId));
                }

                JSONObject selected = new JSONObject();
                // For the 300 MB preset this stores "byte" 314572800, the group number as
                // "typeCapacity" and the child position as "indexByte".
                selected.put("byte", byteSaved);
                selected.put("typeCapacity", selectedCapacityGroup);
                selected.put("indexByte", selectedCapacityIndex);

                dStore.saveDataLimit(selected.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Unticking remember erases any stored choice, so the next restoreSelection finds
            // null.
            dStore.clearDataLimit();
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Skips work when the fragment is not attached, because applyPreset may need the parent
        // fragment manager.
        if (isAdded()) {

            switch (group.getId()) {

                case R.id.fragment_dialog_limit_data_rgCapacity1:

                    if (checkedId != -1) {
                        // checkedId is -1 when a group is cleared; only a real check should clear
                        // the other group.
                        resetGroup(capacityGroup2);
                    }

                    break;

                case R.id.fragment_dialog_limit_data_rgCapacity2:

                    if (checkedId != -1) {
                        resetGroup(capacityGroup1);
                    }

                    break;

            }

            // With -1 no case in applyPreset matches, so the tag keeps its previous value.
            applyPreset(checkedId);

        }

    }

    /**
     * The listener is detached while clearing so clearCheck does not call onCheckedChanged for
     * this group.
     */
    public final void resetGroup(RadioGroup toReset) {

        if (toReset != null) {
            toReset.setOnCheckedChangeListener(null);
            toReset.clearCheck();
            toReset.setOnCheckedChangeListener(this);
        }

    }

    public final void showCustomLabel(long bytes) {
        // Formatter.formatShortFileSize renders the byte count in a short human-readable size for
        // the Other button label.
        otherRadio.setText("Custom: " + Formatter.formatShortFileSize(requireContext(), bytes));
    }

    public final void applyPreset(int rbId) {

        switch (rbId) {
            case R.id.fragment_dialog_limit_data_rb50MB:
                // Presets use binary units, and the long literals keep the arithmetic in long; 2
                // GB = 2147483648 would overflow an int.
                okButton.setTag(50L * 1024 * 1024);
                break;
            case R.id.fragment_dialog_limit_data_rb100MB:
                okButton.setTag(100L * 1024 * 1024);
                break;
            case R.id.fragment_dialog_limit_data_rb300MB:
                okButton.setTag(300L * 1024 * 1024);
                break;
            case R.id.fragment_dialog_limit_data_rb500MB:
                okButton.setTag(500L * 1024 * 1024);
                break;
            case R.id.fragment_dialog_limit_data_rb1GB:
                okButton.setTag(1L * 1024 * 1024 * 1024);
                break;
            case R.id.fragment_dialog_limit_data_rb2GB:
                okButton.setTag(2L * 1024 * 1024 * 1024);
                break;
            case R.id.fragment_dialog_limit_data_rbOther:

                // Choosing Other sets no tag here; the tag is set later, when ByteDataDialog calls
                // back onByteSelected.
                ByteDataDialog dialog = new ByteDataDialog();

                dialog.setListener(this);
                dialog.show(getParentFragmentManager(), ByteDataDialog.class.getSimpleName());

                break;

        }

    }

    @Override
    public void onClick(View v) {

        // Dismisses first, whichever button was pressed, then reports.
        dismiss();

        // -1 is reported on Cancel, and also on OK when no choice ever set a tag.
        long dataPreset = -1;

        switch (v.getId()) {

            case R.id.fragment_dialog_limit_data_btOk:

                if (okButton.getTag() != null) {
                    // The tag is always written from a long, so the cast unboxes a Long.
                    dataPreset = (long) okButton.getTag();
                    saveSelection(dataPreset);
                }

            // The OK case falls through into this break, so both paths continue to the listener
            // call.
            case R.id.fragment_dialog_limit_data_btCancel:
                break;

        }

        if (limitListener != null) {
            limitListener.onLimitChosen(dataPreset);
        }

    }

    public void setLimitListener(DataLimitListener limitListener) {
        this.limitListener = limitListener;
    }

    @Override
    public void onByteSelected(long bytes) {

        // -1 comes from ByteDataDialog's Cancel; in that case group 2 is cleared so Other is not
        // left checked without an amount.
        if (bytes != -1) {
            okButton.setTag(bytes);
            showCustomLabel(bytes);
        } else {
            resetGroup(capacityGroup2);
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog toReturn = super.onCreateDialog(savedInstanceState);

        Window window = toReturn.getWindow();

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        toReturn.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return toReturn;
    }

    /**
     * Receives the limit in bytes, or -1 when nothing was chosen.
     */
    public interface DataLimitListener {

        public void onLimitChosen(long byteLimit);

    }

}
