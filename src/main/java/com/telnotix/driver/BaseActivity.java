/*
 * Base for the app's screens: it supplies a shared title bar with a back area, a title and
 * right-side buttons, plus helpers for hiding the keyboard and showing an info dialog. A subclass
 * must call setContentViewWithDefaultTitle in onCreate before initView, because the title setters
 * use the views looked up there. What goes into initView and initListener is left to each screen.
 */
package com.telnotix.driver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.dialog.DialogInterface;

import java.util.List;

/**
 * 所有页面的基类：默认标题栏（返回、标题、右侧按钮）和共用的小功能。
 */
public abstract class BaseActivity extends RootActivity {
    /** 打开着的页面，与 HDDApplication.activityStack 是同一个栈 */
    public static List<Activity> activityStack = HDDApplication.activityStack;
    /**
     * Set in onCreate after super.onCreate; setContentViewWithDefaultTitle depends on it.
     */
    protected LayoutInflater mInflater;
    public View leftBtLayout;
    /**
     * Public so subclasses can attach their own click handler; setRightBg makes it visible.
     */
    public Button rightBt;
    private Button rightBt1;
    private ImageView leftBt;
    private TextView leftTv;
    private TextView titleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater = LayoutInflater.from(this);
    }

    public abstract void initView();

    public abstract void initListener();

    /** 在默认标题栏下放入页面的布局 */
    public void setContentViewWithDefaultTitle(int layoutResID) {
        // The shared title layout is set first, and the page layout is inflated into its
        // baseContent container. After that, findViewById reaches both the page's views and the
        // title views.
        setContentView(R.layout.base_title);
        mInflater.inflate(layoutResID, (ViewGroup) findViewById(R.id.baseContent));
        leftBtLayout = findViewById(R.id.leftBtLayout);
        leftBt = (ImageView) findViewById(R.id.leftBt);
        leftTv = (TextView) findViewById(R.id.leftTv);
        titleName = (TextView) findViewById(R.id.titleName);
        rightBt = (Button) findViewById(R.id.rightBt);
        rightBt1 = (Button) findViewById(R.id.rightBt1);
        // The whole left area, not only the icon, closes the screen.
        leftBtLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Works only after setContentViewWithDefaultTitle has looked up the title view; before that
     * titleName is null and this throws NullPointerException.
     */
    public void setTitleName(String title) {
        titleName.setText(title);
    }

    public void setLeftBg(int drawableRes, String text) {
        leftBt.setImageResource(drawableRes);
        leftTv.setText(text);
    }

    public void setRightBg(int drawableRes, String text, int colorRes) {
        rightBt.setBackgroundResource(drawableRes);
        rightBt.setText(text);
        // colorRes is a color resource id and is resolved here to a color value.
        rightBt.setTextColor(getResources().getColor(colorRes));
        rightBt.setVisibility(View.VISIBLE);
    }

    public View getRightBt1() {
        return rightBt1;
    }

    public void closeKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** 提示对话框，可拨打客服电话 */
    public void showInfoDialog(String title, String subTitle, String desc, boolean cancelable) {
        // Each call builds a new dialog. The close button dismisses it, while the OK button opens
        // the phone dialer with the support number filled in and leaves the dialog open.
        final DialogInterface dialogInfo = new DialogInterface(this, R.style.dialog_style, R.layout.dialog_me_info);
        ((TextView) dialogInfo.findChildById(R.id.tv_info_title)).setText(title);
        ((TextView) dialogInfo.findChildById(R.id.tv_info_subtitle)).setText(subTitle);
        ((TextView) dialogInfo.findChildById(R.id.tv_info_desc)).setText(desc);
        dialogInfo.findChildById(R.id.ib_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogInfo.dismiss();
            }
        });
        dialogInfo.findChildById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000")));
            }
        });
        // When cancelable is false, back presses and outside touches leave the dialog up, so the
        // close button is the way out.
        dialogInfo.setCancelable(cancelable);
        dialogInfo.show();
    }
}
