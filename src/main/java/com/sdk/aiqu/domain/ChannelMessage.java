/*
 * Plain holder pairing a numeric channel id with its description text.
 */
package com.sdk.aiqu.domain;

public class ChannelMessage {
    public int channelId;
    public String channelDes;
}
