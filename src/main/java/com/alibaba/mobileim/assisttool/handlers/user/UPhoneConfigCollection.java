/*
 * Answers the deviceConfig command by building a fresh PhoneConfig on each call, so the values
 * reflect the device at that moment. It then hands the config, with the stored imKit, to
 * ConfigCollection's sender check and reply.
 */
package com.alibaba.mobileim.assisttool.handlers.user;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.assisttool.model.PhoneConfig;

public class UPhoneConfigCollection extends ConfigCollection<PhoneConfig> {

    private YWIMKit imKit;

    public UPhoneConfigCollection(YWIMKit imKit) {
        this.imKit = imKit;
    }

    @Override
    public String getOperationType() {
        return "deviceConfig";
    }

    @Override
    public PhoneConfig collectInfo() {
        return new PhoneConfig();
    }

    @Override
    public void executeCommand(String commander) {
        PhoneConfig config = collectInfo();
        super.executeCommand(imKit, commander, config);
    }
}
