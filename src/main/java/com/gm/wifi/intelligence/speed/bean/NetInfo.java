/*
 * Carries a network's name, type, service provider and outer IP as public strings with matching
 * getters and setters. The empty constructor leaves all four null until a caller assigns them.
 */
package com.gm.wifi.intelligence.speed.bean;

public class NetInfo {

    /**
     * 网络名称
     */
    public String netName;

    /**
     * 网络类型
     */
    public String netType;

    /**
     * 服务供应商
     */
    public String isp;

    /**
     * Stored exactly as given; no format check is made on the address.
     */
    public String outerIp;

    public NetInfo() {
    }

    public String getNetName() {
        return netName;
    }

    public void setNetName(String netName) {
        this.netName = netName;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getIsp() {
        return isp;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public String getOuterIp() {
        return outerIp;
    }

    public void setOuterIp(String outerIp) {
        this.outerIp = outerIp;
    }
}
