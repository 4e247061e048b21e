/*
 * Shows a full-screen share sheet at the bottom whose WeChat and Moments buttons hand the caller's
 * parameters to ShareUtils. showPopupWindow acts as a toggle: while the popup is showing, a call
 * dismisses it; otherwise it inflates the layout again and shows a new popup. The popup and the
 * activity are kept in fields so that the inner click listener can reach them. The cancel button,
 * any touch on root and any touch above the layout_popup panel dismiss the popup.
 */
package com.telnotix.driver.wxapi;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.telnotix.driver.R;
import com.telnotix.share.util.ShareUtils;

import java.util.HashMap;

public class SharePopupWindow {
    private Activity activity;
    public PopupWindow pw;
    private LinearLayout root;

    public void showPopupWindow(final Activity activity, HashMap<String, String> shareParmas) {

        // Stored before the popup is built because ShareOnClickListener reads it when a share
        // button is tapped.
        this.activity = activity;

        if (pw != null && pw.isShowing()) {
            pw.dismiss();
        } else {
            final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
            // A new PopupWindow is created each time the sheet opens, and pw always points to the
            // most recent one.
            pw = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            pw.setOutsideTouchable(true);
            pw.setFocusable(true);
            view.findViewById(R.id.to_wechat).setOnClickListener(new ShareOnClickListener(shareParmas));
            root = (LinearLayout) view.findViewById(R.id.root);
            view.findViewById(R.id.to_circle_friend).setOnClickListener(new ShareOnClickListener(shareParmas));
            // Cancel needs no share data, so it uses the constructor that leaves shareParmas null.
            view.findViewById(R.id.cancel).setOnClickListener(new ShareOnClickListener());
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // A touch whose y, measured relative to the inflated view, lies above the top
                    // of the layout_popup panel dismisses the popup; for example, with the panel
                    // top at 900, a tap at y 400 closes it. Returning true consumes every touch.
                    int height = view.findViewById(R.id.layout_popup).getTop();
                    int y = (int) event.getY();
                    if (y < height) {
                        pw.dismiss();
                    }
                    return true;
                }
            });
            root.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (pw != null && pw.isShowing()) {
                        pw.dismiss();
                    }
                    return true;
                }
            });
            // Gives the popup a background drawable, which PopupWindow relies on to handle outside
            // touches and the back key.
            pw.setBackgroundDrawable(new BitmapDrawable());
            pw.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Holds the share map for a single button; the share buttons call ShareUtils and leave the
     * popup open.
     */
    class ShareOnClickListener implements View.OnClickListener {

        private HashMap<String, String> shareParmas;

        public ShareOnClickListener() {
        }

        public ShareOnClickListener(HashMap<String, String> shareParmas) {
            this.shareParmas = shareParmas;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.to_wechat: {
                    ShareUtils.create(activity).toShare(ShareUtils.SHARE_TO_WACHAT,shareParmas);
                }
                break;
                case R.id.to_circle_friend: {
                    ShareUtils.create(activity).toShare(ShareUtils.SHARE_TO_CIRCLEFRIEND,shareParmas);
                }
                break;
                case R.id.cancel: {
                    pw.dismiss();
                }
                break;
            }
        }
    }
}
