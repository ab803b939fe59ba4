package task;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import model.ConnectedDevice;

/**
 * Reads the ARP table off the main thread and reports its complete entries (flags 0x2 and a MAC
 * other than 00:00:00:00:00:00) to the listener on the main thread. A read error reports an empty
 * list, so the screen shows "no data".
 */
public class DevicesLoadTask extends AsyncTask<Void, Void, List<ConnectedDevice>> {

    public static String arpPath = "/proc/net/arp";

    public DevicesLoadListener listener;

    public interface DevicesLoadListener {
        void onDevicesLoaded(List<ConnectedDevice> list);
    }

    public void setListener(DevicesLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public List<ConnectedDevice> doInBackground(Void... voids) {
        List<ConnectedDevice> list = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(arpPath))) {
            // First line: IP address, HW type, Flags, HW address, Mask, Device
            reader.readLine();
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length >= 4 && parts[2].equals("0x2") && !parts[3].equals("00:00:00:00:00:00")) {
                    list.add(new ConnectedDevice(parts[0], parts[3]));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return list;
    }

    @Override
    public void onPostExecute(List<ConnectedDevice> list) {
        if (listener != null) {
            listener.onDevicesLoaded(list);
        }
    }
}
