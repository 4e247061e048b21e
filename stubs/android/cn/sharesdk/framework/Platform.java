/*
 * Stand-in for ShareSDK (MobTech's share service, which can't be had here): one share platform.
 * share() hands the page to the platform and reports to the listener, on the main thread, exactly
 * one of onComplete or onError (ACTION_SHARE): a web page share without its url fails, as the
 * platforms refuse it.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_GETTING_FRIEND_LIST = 2;
    public static final int ACTION_SENDING_DIRECT_MESSAGE = 5;
    public static final int ACTION_FOLLOWING_USER = 6;
    public static final int ACTION_TIMELINE = 7;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing in this stub. In ShareSDK it turns client (SSO) authorisation off or on.
     */
    public void SSOSetting(boolean disabled) {
    }

    public void share(final ShareParams params) {
        Log.i("ShareSDK", getName() + ": " + params.title + "\n" + params.text + "\n" + params.url);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (params.shareType == SHARE_WEBPAGE && params.url == null) {
                    listener.onError(Platform.this, ACTION_SHARE,
                            new IllegalArgumentException("a web page share needs its url"));
                } else {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    public static class ShareParams {
        private int shareType;
        private String title;
        private String text;
        private String url;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * This and the setters below ignore their argument in this stub. ShareSDK sends these
         * values with the share.
         */
        public void setImageUrl(String imageUrl) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setVenueName(String venueName) {
        }

        public void setSite(String site) {
        }
    }
}
