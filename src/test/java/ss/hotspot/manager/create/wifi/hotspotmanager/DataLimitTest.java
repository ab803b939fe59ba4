package ss.hotspot.manager.create.wifi.hotspotmanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

import settings.HotspotSettings;
import ss.hotspot.manager.create.wifi.hotspotmanager.activities.HotsPotInfoActivity;
import ss.hotspot.manager.create.wifi.hotspotmanager.services.TrafficStatsService;
import ss.hotspot.manager.create.wifi.hotspotmanager.services.TurnOffWifiHotspotService;

@RunWith(RobolectricTestRunner.class)
public class DataLimitTest {

    private static final long MB = 1024 * 1024;
    private HotsPotInfoActivity screen;

    @Before
    public void setUp() {
        HotspotSettings.instance = null;
        TrafficStatsService.isRunning = false;
        TrafficStatsService.dataLimit = null;
        TrafficStatsService.baseRx = TrafficStatsService.baseTx = 0;
        ShadowTrafficStats.setMobileRxBytes(0);
        ShadowTrafficStats.setMobileTxBytes(0);
        screen = TurnOffTest.open();
    }

    private View box() {
        return screen.findViewById(R.id.activity_main_cbLimitData);
    }

    private String label() {
        return ((TextView) screen.findViewById(R.id.tvLimitDataText)).getText().toString();
    }

    // The view of the shown dialog with this tag; ticks the box first to open the limit dialog.
    private View dialog(String tag) {
        if (tag.equals("DataLimitDialog")) click(box());
        return screen.getSupportFragmentManager().findFragmentByTag(tag).requireView();
    }

    private static View click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
        return v;
    }

    private static View click(View root, int id) {
        return click(root.findViewById(id));
    }

    // The last "limit_data" broadcast, or null.
    private static Intent lastLimit() {
        Intent last = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("limit_data".equals(i.getAction())) last = i;
        }
        return last;
    }

    private static void enter(View bytes, String amount, int unit) {
        ((EditText) bytes.findViewById(R.id.fragment_dialog_byte_data_select_edtByte)).setText(amount);
        ((Spinner) bytes.findViewById(R.id.fragment_dialog_byte_data_select_spType)).setSelection(unit);
        click(bytes, R.id.fragment_dialog_byte_data_select_btOk);
    }

    @Test
    public void presetLimitReachesRunningServiceWhichTurnsHotspotOffAtIt() {
        Robolectric.buildService(TrafficStatsService.class, new Intent().putExtra("wifi_name", "Home")).create().startCommand(0, 1);
        View d = dialog("DataLimitDialog");
        click(d, R.id.fragment_dialog_limit_data_rb100MB);
        click(d, R.id.fragment_dialog_limit_data_btOk);
        assertEquals(1, lastLimit().getIntExtra("limit_data_status", -1));
        assertEquals(100 * MB, lastLimit().getLongExtra("limit_data_byte", 0));
        assertEquals("One time data limit : 105 MB", label());
        assertEquals(100 * MB, TrafficStatsService.getDataLimit());

        click(box());
        assertEquals(0, lastLimit().getIntExtra("limit_data_status", -1));
        assertEquals(-1, TrafficStatsService.getDataLimit());
        assertEquals("One time data limit", label());

        d = dialog("DataLimitDialog");
        click(d, R.id.fragment_dialog_limit_data_rb50MB);
        click(d, R.id.fragment_dialog_limit_data_btOk);
        ShadowTrafficStats.setMobileRxBytes((int) (30 * MB));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(screen).peekNextStartedService());
        ShadowTrafficStats.setMobileTxBytes((int) (20 * MB));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent off = shadowOf(screen).getNextStartedService();
        assertEquals(TurnOffWifiHotspotService.class.getName(), off.getComponent().getClassName());
        assertEquals("Home", off.getStringExtra("wifi_name"));
        assertEquals(-1, TrafficStatsService.getDataLimit());
    }

    @Test
    public void cancelAndLimitNotAboveUsedDataAreRefused() {
        click(dialog("DataLimitDialog"), R.id.fragment_dialog_limit_data_btCancel);
        assertFalse(((CheckBox) box()).isChecked());

        ShadowTrafficStats.setMobileRxBytes((int) (100 * MB));
        View d = dialog("DataLimitDialog");
        click(d, R.id.fragment_dialog_limit_data_rb100MB);
        click(d, R.id.fragment_dialog_limit_data_btOk);
        assertEquals(screen.getString(R.string.text_msg_error_limit_data), ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) box()).isChecked());
        assertEquals("One time data limit", label());
        assertNull(lastLimit());
    }

    @Test
    public void otherTakesCustomMbOrGbAmountAndRemembersIt() {
        View d = dialog("DataLimitDialog");
        click(d, R.id.fragment_dialog_limit_data_rbOther);
        View bytes = dialog("ByteDataDialog");
        click(bytes, R.id.fragment_dialog_byte_data_select_btOk);
        assertEquals(screen.getString(R.string.text_msg_no_byte_data_input), ShadowToast.getTextOfLatestToast());
        enter(bytes, "99999999999999999999", 0);
        assertEquals(screen.getString(R.string.text_msg_invalid_input_data), ShadowToast.getTextOfLatestToast());
        enter(bytes, "2", 0);
        RadioButton other = d.findViewById(R.id.fragment_dialog_limit_data_rbOther);
        assertEquals("Custom: 2.1 MB", other.getText().toString());

        click(d, R.id.fragment_dialog_limit_data_rb50MB);
        click(d, R.id.fragment_dialog_limit_data_rbOther);
        enter(dialog("ByteDataDialog"), "2", 1);
        click(d, R.id.fragment_dialog_limit_data_cbRememberChoice);
        click(d, R.id.fragment_dialog_limit_data_btOk);
        assertEquals(2048 * MB, lastLimit().getLongExtra("limit_data_byte", 0));

        screen = TurnOffTest.open();
        assertTrue(((CheckBox) box()).isChecked());
        assertEquals("One time data limit : 2.1 GB", label());
        click(box());
        d = dialog("DataLimitDialog");
        other = d.findViewById(R.id.fragment_dialog_limit_data_rbOther);
        assertTrue(other.isChecked());
        assertEquals("Custom: 2.1 GB", other.getText().toString());
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("ByteDataDialog"));
        click(d, R.id.fragment_dialog_limit_data_btOk);
        assertEquals(2048 * MB, lastLimit().getLongExtra("limit_data_byte", 0));
    }

    @Test
    public void rememberedPresetIsRestoredAndStartsTheService() {
        View d = dialog("DataLimitDialog");
        click(d, R.id.fragment_dialog_limit_data_rb300MB);
        click(d, R.id.fragment_dialog_limit_data_cbRememberChoice);
        click(d, R.id.fragment_dialog_limit_data_btOk);

        screen = TurnOffTest.open();
        assertTrue(((CheckBox) box()).isChecked());
        assertEquals("One time data limit : 315 MB", label());
        click(box());
        d = dialog("DataLimitDialog");
        assertTrue(((RadioButton) d.findViewById(R.id.fragment_dialog_limit_data_rb300MB)).isChecked());
        assertTrue(((CheckBox) d.findViewById(R.id.fragment_dialog_limit_data_cbRememberChoice)).isChecked());

        Robolectric.buildService(TrafficStatsService.class).create();
        assertEquals(300 * MB, TrafficStatsService.getDataLimit());
    }
}
