/*
 * Holds a network and device description as plain strings, each field public and also reachable
 * through a getter and setter, so a write by either route is seen by the other. There is no
 * constructor, so every value stays null until assigned, and nothing checks or converts the
 * strings.
 */
package com.gm.wifi.intelligence.speed.bean;

public class DeviceInfo {

    /**
     * 服务供应商
     */
    public String isp;
    /**
     * The address is kept as free text; nothing here parses or validates it.
     */
    public String address;
    /**
     * innerIp and outerIp are separate strings, so either can be set without the other.
     */
    public String innerIp;
    public String outerIp;


    /*以下是设备信息*/
    public String androidVersion;
    public String model;
    /**
     * Battery capacity is a String rather than a number, so a caller that wants to compute with it
     * must parse it first.
     */
    public String batteryCapacity;
    public String cpuInfo;
    /**
     * Any string is accepted here; no set of allowed values is enforced.
     */
    public String networdType;


    public String getIsp() {
        return isp;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getInnerIp() {
        return innerIp;
    }

    public void setInnerIp(String innerIp) {
        this.innerIp = innerIp;
    }

    public String getOuterIp() {
        return outerIp;
    }

    public void setOuterIp(String outerIp) {
        this.outerIp = outerIp;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getBatteryCapacity() {
        return batteryCapacity;
    }

    public void setBatteryCapacity(String batteryCapacity) {
        this.batteryCapacity = batteryCapacity;
    }

    public String getCpuInfo() {
        return cpuInfo;
    }

    public void setCpuInfo(String cpuInfo) {
        this.cpuInfo = cpuInfo;
    }

    public String getNetwordType() {
        return networdType;
    }

    public void setNetwordType(String networdType) {
        this.networdType = networdType;
    }
}
