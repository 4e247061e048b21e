/*
 * Sends web-page shares to WeChat, WeChat Moments or Sina Weibo through ShareSDK and reports each
 * outcome with a toast. A caller gets an instance from create or from the constructor, then calls
 * toShare with a SHARE_TO code and a map keyed by the TITLE, TEXT, URL, TITLEURL and IMAGEURL
 * constants. Each private share method copies those entries into platform share parameters and
 * registers this object as the platform's listener. The listener callbacks encode the outcome in a
 * Message and pass it through UIHandler to handleMessage, which shows the toast with the stored
 * context.
 */
package com.telnotix.share.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.telnotix.R;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

public class ShareUtils implements PlatformActionListener, Handler.Callback {

    public static final int SHARE_TO_WACHAT = 0x10;
    public static final int SHARE_TO_SINAWEIBO = 0x11;
    public static final int SHARE_TO_CIRCLEFRIEND = 0x12;
    /**
     * Shared instance that create builds on first use. It keeps the context from the first create
     * call, so later calls that pass another context still show toasts through the first one.
     */
    private static ShareUtils mInstance;

    public static String TITLE = "title";
    public static String TEXT = "text";
    public static String URL = "url";
    public static String TITLEURL = "titleUrl";
    public static String IMAGEURL = "imageUrl";

    private Context mContext;

    /**
     * The null check has no locking, so it relies on being called from a single thread such as the
     * UI thread.
     */
    public static ShareUtils create(Context context) {
        if (mInstance == null) {
            mInstance = new ShareUtils(context);
            ShareSDK.initSDK(context);
        }
        return mInstance;
    }

    /**
     * Runs on this instance, the shared one or one made directly; an unknown ShareTo code does
     * nothing.
     */
    public void toShare(int ShareTo, HashMap<String, String> shareParams) {
        switch (ShareTo) {
            case SHARE_TO_WACHAT:
                shareWechat(shareParams);
                break;
            case SHARE_TO_SINAWEIBO:
                shareSinaWeibo(shareParams);
                break;
            case SHARE_TO_CIRCLEFRIEND:
                shareCircleFriend(shareParams);
                break;
        }
    }

    /**
     * Initialises ShareSDK with the given context, so an instance made directly can share without
     * going through create.
     */
    public ShareUtils(Context context) {
        this.mContext = context;
        ShareSDK.initSDK(context);
    }

    private void shareWechat(HashMap<String, String> shareParams) {
        Wechat.ShareParams sp = new Wechat.ShareParams();
        // Shares as a web page and fills each field from the map; any key missing from the map is
        // passed in as null.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(shareParams.get(TITLE));
        sp.setImageUrl(shareParams.get(IMAGEURL));
        sp.setText(shareParams.get(TEXT));
        sp.setUrl(shareParams.get(URL));
        sp.setTitleUrl(shareParams.get(TITLEURL));
        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
        // Registering this object before share routes the platform's completion, cancel or error
        // callback to the methods below.
        weChat.setPlatformActionListener(this);
        weChat.share(sp);
    }

    private void shareCircleFriend(HashMap<String, String> shareParams) {
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(shareParams.get(TITLE));
        sp.setImageUrl(shareParams.get(IMAGEURL));
        sp.setText(shareParams.get(TEXT));
        sp.setTitleUrl(shareParams.get(TITLEURL)); // 标题的超链接
        sp.setUrl(shareParams.get(URL));
        Platform weChat = ShareSDK.getPlatform(WechatMoments.NAME);
        weChat.setPlatformActionListener(this);
        weChat.share(sp);
    }

    /**
     * Fills the text, title and image from the map, sets both the venue name and the site from the
     * app name string resource, then shares on the Sina Weibo platform.
     */
    private void shareSinaWeibo(HashMap<String, String> shareParams) {
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        StringBuffer weiBoText = new StringBuffer();
        weiBoText.append(shareParams.get(TEXT));
        sp.setText(weiBoText.toString());
        sp.setTitle(shareParams.get(TITLE));
        sp.setImageUrl(shareParams.get(IMAGEURL));
        weiBoText.append("@示例账号");
        sp.setVenueName(mContext.getString(R.string.app_name));
        sp.setSite(mContext.getString(R.string.app_name));
        sp.setTitleUrl(shareParams.get(TITLEURL));
        Platform sinaweibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        sinaweibo.setPlatformActionListener(this);
        sinaweibo.SSOSetting(true);
        sinaweibo.share(sp);
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        // arg1 carries the outcome (1 success, 2 failure, 3 cancel) and arg2 carries the platform
        // action. handleMessage decodes both when UIHandler delivers the message to this callback.
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform palt, int action) {
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = palt;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform palt, int action, Throwable t) {
        // Unlike the other two callbacks, this one leaves obj unset; handleMessage does not read
        // it.
        t.printStackTrace();
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The action name is only a fallback that arg1 values 1, 2 and 3 replace. For example,
        // arg1 2 with ACTION_SHARE shows the failure text, while an unexpected arg1 shows the
        // action name itself.
        String text = actionToString(msg.arg2);
        switch (msg.arg1) {
            case 1: { // 成功
                text = "分享成功";
            }
            break;
            case 2: { // 失败
                text = "分享失败";
            }
            break;
            case 3: { // 取消
                text = "分享已取消";
            }
            break;
        }
        Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
        // Returning false tells the caller of this Handler.Callback that the message was not fully
        // handled.
        return false;
    }

    /**
     * Maps a Platform action constant to its constant name, and returns UNKNOWN for any other
     * value.
     */
    public static String actionToString(int action) {
        String s;
        switch (action) {
            case Platform.ACTION_AUTHORIZING: {
                s = "ACTION_AUTHORIZING";
            }
            break;
            case Platform.ACTION_GETTING_FRIEND_LIST: {
                s = "ACTION_GETTING_FRIEND_LIST";
            }
            break;
            case Platform.ACTION_FOLLOWING_USER: {
                s = "ACTION_FOLLOWING_USER";
            }
            break;
            case Platform.ACTION_SENDING_DIRECT_MESSAGE: {
                s = "ACTION_SENDING_DIRECT_MESSAGE";
            }
            break;
            case Platform.ACTION_TIMELINE: {
                s = "ACTION_TIMELINE";
            }
            break;
            case Platform.ACTION_USER_INFOR: {
                s = "ACTION_USER_INFOR";
            }
            break;
            case Platform.ACTION_SHARE: {
                s = "ACTION_SHARE";
            }
            break;
            default: {
                s = "UNKNOWN";
            }
            break;
        }
        return s;
    }
}
