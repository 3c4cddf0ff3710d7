package com.zennomex.hrms.bean;

/**
 * The server's word on this device: Y usable, O switched off, N forbidden, E erased.
 */
public class DeviceInfoBean {
    private String deviceFlag;

    public String getDeviceFlag() {
        return deviceFlag;
    }
}
