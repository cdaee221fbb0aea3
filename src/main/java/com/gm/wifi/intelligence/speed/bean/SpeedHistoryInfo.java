package com.gm.wifi.intelligence.speed.bean;

/**
 * 检测历史
 */
public class SpeedHistoryInfo {

}
