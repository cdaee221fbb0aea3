/*
 * Records one speed-test result: an id, a time label, delays, speeds, a rank level, network name
 * and type, and two IP strings. Every field is a primitive or a String, so the class can go
 * through Java serialization as a whole. copy returns a new detached instance with the same
 * values, and reset zeroes the measurements and stamps the current time before a new run.
 */
package com.gm.wifi.intelligence.speed.bean;

import com.gm.wifi.intelligence.util.DateUtils;

import java.io.Serializable;
import java.util.Date;

public class SpeedInfo implements Serializable {

    /**
     * Defaults to 0. copy does not carry it over, so a copy keeps 0 until setId is called.
     */
    public long id;

    //检测时间
    public String time;
    //dns时延
    public int dnsDelay;
    //网络时延
    public int netDelay;
    //最大速度
    public int maxSpeed;
    //平均速度
    public int averageSpeed;
    //上网等级
    public int rankLevel;
    //网络名称
    public String netName;
    //网络类型
    public String netType;
    /**
     * ip and innerIp hold two separate address strings, and copy carries both of them.
     */
    public String ip;
    public String innerIp;

    public SpeedInfo() {
    }

    /**
     * The int fields are copied by value and the strings are shared references, which is enough
     * because String is immutable. Because id is never assigned here, two copies of one stored
     * result have equal values but id 0.
     */
    public SpeedInfo copy() {
        SpeedInfo copyInfo = new SpeedInfo();
        copyInfo.time = this.time;
        copyInfo.dnsDelay = this.dnsDelay;
        copyInfo.netDelay = this.netDelay;
        copyInfo.maxSpeed = this.maxSpeed;
        copyInfo.averageSpeed = this.averageSpeed;
        copyInfo.rankLevel = this.rankLevel;
        copyInfo.netName = this.netName;
        copyInfo.netType = this.netType;
        copyInfo.ip = this.ip;
        copyInfo.innerIp = this.innerIp;
        return copyInfo;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getDnsDelay() {
        return dnsDelay;
    }

    public void setDnsDelay(int dnsDelay) {
        this.dnsDelay = dnsDelay;
    }

    public int getNetDelay() {
        return netDelay;
    }

    public void setNetDelay(int netDelay) {
        this.netDelay = netDelay;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public int getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(int averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public int getRankLevel() {
        return rankLevel;
    }

    public void setRankLevel(int rankLevel) {
        this.rankLevel = rankLevel;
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

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getInnerIp() {
        return innerIp;
    }

    public void setInnerIp(String innerIp) {
        this.innerIp = innerIp;
    }

    /**
     * Prepares the object for a new test. id and every numeric measure go to 0, and netName,
     * netType and ip become empty strings rather than null, so readers get "" instead of a null
     * check.
     */
    public void reset() {
        id = 0;
        // The label comes from the current clock, formatted as month 月, day 日, then hour:minute.
        time = DateUtils.dateToStr(new Date(), "MM月dd日HH:mm");
        dnsDelay = 0;
        netDelay = 0;
        maxSpeed = 0;
        averageSpeed = 0;
        rankLevel = 0;
        netName = "";
        netType = "";
        ip = "";
    }

}
