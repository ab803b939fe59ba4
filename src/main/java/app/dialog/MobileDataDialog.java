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

import settings.HotspotSettings;
import ss.hotspot.manager.create.wifi.hotspotmanager.R;

/**
 * Both buttons call t1() first; only OK opens system Settings. The checkbox writes the stored flag
 * as soon as it is toggled, independent of the buttons.
 */
public class MobileDataDialog extends t0.c_2 implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @Override
    public void e0(Bundle savedInstanceState) {
        super.e0(savedInstanceState);
    }

    @Override
    public View j0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_check_mobile_data, container, false);
    }

    @Override
    public void E0(View view, Bundle savedInstanceState) {
        super.E0(view, savedInstanceState);

        view.findViewById(R.id.fragment_dialog_check_mobile_data_btCancel).setOnClickListener(this);
        view.findViewById(R.id.fragment_dialog_check_mobile_data_btOk).setOnClickListener(this);
        ((AppCompatCheckBox) view.findViewById(R.id.fragment_dialog_check_mobile_data_cbRememberChoice)).setOnCheckedChangeListener(this);

    }

    @Override
    public Dialog w1(Bundle savedInstanceState) {

        Dialog toReturn = super.w1(savedInstanceState);

        Window window = toReturn.getWindow();

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        toReturn.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return toReturn;
    }

    @Override
    public void onClick(View v) {

        t1();

        switch (v.getId()) {

            case R.id.fragment_dialog_check_mobile_data_btOk:
                // ACTION_SETTINGS opens the top-level Settings screen, not a specific mobile data
                // page.
                Intent goToSettings = new Intent(Settings.ACTION_SETTINGS);
                p().startActivity(goToSettings);
                break;

        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The value is inverted: ticking "remember" stores false, so the mobile data check is
        // skipped later. Unticking stores true again.
        HotspotSettings.getInstance().getStore().setCheckMobileData(!isChecked);
    }

}
