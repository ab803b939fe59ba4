package model;

/**
 * A device in the ARP table: its IP and MAC address.
 */
public class ConnectedDevice {

    public String ip;
    public String mac;

    public ConnectedDevice(String ip, String mac) {
        this.ip = ip;
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }
}
