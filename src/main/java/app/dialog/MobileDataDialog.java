/*
 * Shows the mobile-data layout in a title-less dialog with a transparent window background, and
 * routes both buttons and the remember checkbox to this fragment.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.DialogFragment;

import settings.HotspotSettings;
import ss.hotspot.manager.create.wifi.hotspotmanager.R;

/**
 * Both buttons call dismiss() first; only OK opens system Settings. The checkbox writes the stored
 * flag as soon as it is toggled, independent of the buttons.
 */
public class MobileDataDialog extends DialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_check_mobile_data, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.fragment_dialog_check_mobile_data_btCancel).setOnClickListener(this);
        view.findViewById(R.id.fragment_dialog_check_mobile_data_btOk).setOnClickListener(this);
        ((AppCompatCheckBox) view.findViewById(R.id.fragment_dialog_check_mobile_data_cbRememberChoice)).setOnCheckedChangeListener(this);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog toReturn = super.onCreateDialog(savedInstanceState);

        Window window = toReturn.getWindow();

        // Transparent window background so only the inflated layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        toReturn.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return toReturn;
    }

    @Override
    public void onClick(View v) {

        dismiss();

        // Only OK has a case; Cancel needs nothing beyond the dismiss above.
        switch (v.getId()) {

            case R.id.fragment_dialog_check_mobile_data_btOk:
                // Settings.ACTION_SETTINGS opens the main system settings screen rather than a
                // specific page.
                Intent goToSettings = new Intent(Settings.ACTION_SETTINGS);
                requireContext().startActivity(goToSettings);
                break;

        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The stored flag is the inverse of the box: ticking it stores false, and unticking stores
        // true again.
        HotspotSettings.getInstance().getStore().setCheckMobileData(!isChecked);
    }

}
