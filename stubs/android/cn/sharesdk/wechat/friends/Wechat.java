/*
 * Stand-in for ShareSDK (MobTech's share service, which can't be had here): the WeChat (friends)
 * platform.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
