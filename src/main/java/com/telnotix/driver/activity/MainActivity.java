/*
 * Runs the launch screen as a ViewPager of inflated page layouts whose content depends on stored
 * settings. onCreate builds all four pages in initView, lets initData choose which of them go into
 * list before the adapter is set, and then wires the start button. When AppSettings.isFirstStart
 * returns false, three pages and the start button are shown and setFirstStart is called.
 * Otherwise, with no stored phone or token, a single page is shown. With both present, the phone
 * is reported to analytics and TelnotixActivity opens after one second.
 */
package com.telnotix.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;
import com.telnotix.driver.config.AppSettings;
import com.telnotix.utils.DensityUtils;
import com.telnotix.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {
    private ViewPager viewPager;
    private RelativeLayout rl_v1, rl_v2, rl_v3, rl_v4;
    /**
     * Pages in display order; MyAdapter reads this list live, so it must be filled before
     * setAdapter is called.
     */
    private ArrayList<View> list = new ArrayList<View>();
    private View v1, v2, v3, v4;
    private Button start;
    private String tokenId = "";
    private String tokenTel = "";
    private LinearLayout ll_v3;

    /**
     * initData uses start, ll_v3 and the page views, so initView must run before it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        initData();
        initListener();
    }

    /**
     * Sizes a page container to the width from DensityUtils.getWidth and a height of that width
     * times 16/9, truncated; e.g. width 1080 gives 1920.0000002, stored as 1920.
     */
    private void setSize(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        double rate = 1.777777778;
        params.width = DensityUtils.getWidth(MainActivity.this);
        params.height = (int) (params.width * rate);
        view.setLayoutParams(params);
    }

    @Override
    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.vp);
        v1 = View.inflate(this, R.layout.activity1, null);
        v2 = View.inflate(this, R.layout.activity2, null);
        v3 = View.inflate(this, R.layout.activity3, null);
        v4 = View.inflate(this, R.layout.activity4, null);
        ll_v3 = (LinearLayout) v3.findViewById(R.id.ll_v3);
        // The start button lives on page v3, so it is only reachable on paths that put v3 into
        // list.
        start = (Button) v3.findViewById(R.id.start);
        //获取控件
        rl_v1 = (RelativeLayout) v1.findViewById(R.id.rl_v1);
        rl_v2 = (RelativeLayout) v2.findViewById(R.id.rl_v2);
        rl_v3 = (RelativeLayout) v3.findViewById(R.id.rl_v3);
        rl_v4 = (RelativeLayout) v4.findViewById(R.id.rl_v4);
        // 设置控件大小
        setSize(rl_v1);
        setSize(rl_v2);
        setSize(rl_v3);
        setSize(rl_v4);
    }

    @Override
    public void initListener() {
        start.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    private void initData() {
        // The else branch tests the same condition twice in complementary form, so exactly one of
        // its two inner branches always runs.
        boolean flag = AppSettings.isFirstStart(this);
        if (!flag) {
            start.setVisibility(View.VISIBLE);
            addView(v1, v2, v3);
            viewPager.setAdapter(new MyAdapter());
            AppSettings.setFirstStart(this);
        } else {
            tokenId = AppSettings.getTokenId(this);
            tokenTel = AppSettings.getTokenTel(this);
            if (!isExists(tokenTel, tokenId)) {
                // Only v3 is paged here, with its ll_v3 section hidden and the start button shown.
                list.add(v3);
                ll_v3.setVisibility(View.GONE);
                start.setVisibility(View.VISIBLE);
                viewPager.setAdapter(new MyAdapter());
            } else if (isExists(tokenTel, tokenId)) {
                // 收集来自哪个用户
                MobclickAgent.onProfileSignIn("" + tokenTel);
                addView(v4);
                viewPager.setAdapter(new MyAdapter());
                // A Handler built without a Looper uses the current thread's looper, the main
                // thread here, so the runnable runs on the UI thread one second later.
                Handler h = new Handler();
                h.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        openActivity(TelnotixActivity.class);
                        // Finishing after opening the next screen keeps back navigation from
                        // returning to the launch pages.
                        finish();
                    }
                }, 1000);
            }
        }
    }

    /**
     * True only when both the stored phone number and the token id are non-empty.
     */
    private boolean isExists(String tokenTel, String tokenId) {
        return !(StringUtil.isEmpty(tokenTel) || StringUtil.isEmpty(tokenId));
    }

    /**
     * Appends in argument order; list is assigned at construction, so the null test always passes.
     */
    private void addView(View... vs) {
        if (list != null) {
            for (int i = 0; i < vs.length; i++) {
                list.add(vs[i]);
            }
        }
    }

    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * The page view itself is returned as the key, which is why isViewFromObject compares by
         * identity and destroyItem can cast the key back to a View.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(list.get(position));
            return list.get(position);
        }

    }
}
