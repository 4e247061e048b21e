/*
 * Stand-in for ShareSDK (MobTech's share service, which can't be had here): the Sina Weibo
 * platform.
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }
}
