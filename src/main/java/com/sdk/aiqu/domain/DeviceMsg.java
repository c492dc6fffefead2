package com.sdk.aiqu.domain;

/** Device data sent with the SDK's requests (AppUtil.getDeviceData). */
public class DeviceMsg {
    public String imei;
    public String deviceType;
    public String model;
    public String systemVersion;
}
