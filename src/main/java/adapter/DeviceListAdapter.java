package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import model.ConnectedDevice;

import ss.hotspot.manager.create.wifi.hotspotmanager.R;

/**
 * Shows the caller's own list (not a copy): one item_device row per device with its IP and MAC.
 */
public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder> {

    public ArrayList<ConnectedDevice> devices;

    public DeviceListAdapter(ArrayList<ConnectedDevice> devices) {
        this.devices = devices;
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        ConnectedDevice device = devices.get(position);
        holder.ipView.setText(device.getIp());
        holder.macView.setText(device.getMac());
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public static class DeviceViewHolder extends RecyclerView.ViewHolder {
        public TextView ipView;
        public TextView macView;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            ipView = itemView.findViewById(R.id.tvDeviceIp);
            macView = itemView.findViewById(R.id.tvDeviceMac);
        }
    }
}
