/*
 * Wraps the list of YloPaymentChannel. The setter stores the reference as given, and the field
 * stays null until it is called.
 */
package com.fu.ylo.common.bean;

import java.util.List;

/**
 * 支付表单返回值
 */
public class YloPaymentChannelVo {

    private List<YloPaymentChannel> channels;

    public List<YloPaymentChannel> getChannels() {
        return channels;
    }

    public void setChannels(List<YloPaymentChannel> channels) {
        this.channels = channels;
    }
}
