/*
 * Stand-in for ShareSDK (MobTech's share service, which can't be had here): the WeChat Moments
 * platform.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
