package ss.hotspot.manager.create.wifi.hotspotmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.nio.file.Files;

import model.AdConfig;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import ss.hotspot.manager.create.wifi.hotspotmanager.activities.DashboardActivity;
import ss.hotspot.manager.create.wifi.hotspotmanager.activities.GenerateQRActivity;
import ss.hotspot.manager.create.wifi.hotspotmanager.activities.MainActivity;
import ss.hotspot.manager.create.wifi.hotspotmanager.ui.LauncherActivity;
import task.DevicesLoadTask;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private static final String HEAD = "IP address       HW type     Flags       HW address            Mask     Device\n";
    private File arp;

    @Before
    public void setUp() throws Exception {
        AdConfig c = new AdConfig();
        c.adMobAppID = c.adMobInter = c.adMobBanner = c.adMobNative = c.privacy = "";
        LauncherActivity.adConfig = c;
        arp = File.createTempFile("arp", null);
        DevicesLoadTask.arpPath = arp.getPath();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    // rows the RecyclerView shows, as "ip mac" lines
    private String rows(Activity a) {
        RecyclerView rv = a.findViewById(R.id.activity_devices_connected_rcvContent);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            s.append(((TextView) row.findViewById(R.id.tvDeviceIp)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.tvDeviceMac)).getText()).append('\n');
        }
        return s.toString();
    }

    @Test
    public void listsArpDevicesAndRefreshes() throws Exception {
        Files.write(arp.toPath(), (HEAD
                + "10.1.1.5     0x1   0x2   aa:bb:cc:00:00:05   *   wlan0\n"
                + "10.1.1.6     0x1   0x0   aa:bb:cc:00:00:06   *   wlan0\n"
                + "10.1.1.7     0x1   0x2   00:00:00:00:00:00   *   wlan0\n").getBytes());
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View noData = a.findViewById(R.id.noData);
        assertEquals("10.1.1.5 aa:bb:cc:00:00:05\n", rows(a));
        assertEquals(View.GONE, noData.getVisibility());

        // pull to refresh through the listener the screen set: the new table replaces the old rows
        Files.write(arp.toPath(), (HEAD
                + "10.1.1.5     0x1   0x2   aa:bb:cc:00:00:05   *   wlan0\n"
                + "10.1.1.8     0x1   0x2   aa:bb:cc:00:00:08   *   wlan0\n").getBytes());
        SwipeRefreshLayout srl = a.findViewById(R.id.activity_devices_connected_spRefresh);
        SwipeRefreshLayout.OnRefreshListener l = ReflectionHelpers.getField(srl, "mListener");
        srl.setRefreshing(true);
        l.onRefresh();
        assertEquals("", rows(a));
        ShadowLooper.idleMainLooper();
        assertEquals("10.1.1.5 aa:bb:cc:00:00:05\n10.1.1.8 aa:bb:cc:00:00:08\n", rows(a));
        assertEquals(false, srl.isRefreshing());

        Files.write(arp.toPath(), HEAD.getBytes());
        l.onRefresh();
        ShadowLooper.idleMainLooper();
        assertEquals("", rows(a));
        assertEquals(View.VISIBLE, noData.getVisibility());
    }

    @Test
    public void loadEndingAfterTheScreenClosedIsDropped() {
        java.util.List<Runnable> loads = new java.util.ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        Robolectric.buildActivity(DashboardActivity.class).setup().destroy();
        loads.forEach(Runnable::run);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void buttonsOpenScreensAndBannerCleared() {
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.bannerContainer)).getChildCount());

        a.findViewById(R.id.btnHotspot).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());

        a.findViewById(R.id.btnGenerateQR).performClick();
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(GenerateQRActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(Build.MODEL, i.getStringExtra("wifiName"));
        assertEquals("", i.getStringExtra("wifiPassword"));
    }
}
