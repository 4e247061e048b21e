/*
 * Shows three pages (ticket, message and food) in a ViewPager, each paired with a radio button. A
 * button tap moves the pager to its page. A page change checks the matching button, calls
 * canLoad(true) on that page's fragment, and passes the button's name to the Umeng helper's
 * setMap. The order of the fragments list must match positions 0, 1 and 2 in both switch
 * statements.
 */
package com.telnotix.driver.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;
import com.telnotix.driver.adapter.FragmentAdapter;
import com.telnotix.driver.fragment.Fg_Food;
import com.telnotix.driver.fragment.Fg_Msg;
import com.telnotix.driver.fragment.Fg_Ticket;
import com.telnotix.driver.utils.Umeng;

import java.util.ArrayList;

public class Ac_Cooperation extends BaseActivity implements View.OnClickListener {
    private RadioButton rbtn_tickented_hezuodian, rbtn_tickented_msg,
            rbtn_tickented_meishi;
    private ViewPager vPager;// 分区预览
    private ArrayList<Fragment> fragments;// 碎片
    private FragmentAdapter fragmentAdapter;// 碎片适配器
    private Fg_Ticket fg_ticket;
    private Fg_Msg fg_msg;
    private Fg_Food fg_food;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithDefaultTitle(R.layout.ac_cooperation);
        initView();
        initListener();
    }

    @Override
    public void initView() {
        setTitleName("服务");
        rbtn_tickented_hezuodian = (RadioButton) findViewById(R.id.rbtn_tickented_hezuodian);
        rbtn_tickented_msg = (RadioButton) findViewById(R.id.rbtn_tickented_msg);
        rbtn_tickented_meishi = (RadioButton) findViewById(R.id.rbtn_tickented_meishi);
        vPager = (ViewPager) findViewById(R.id.vPager);
        // The order added here fixes the page positions: 0 is Fg_Ticket, 1 is Fg_Msg and 2 is
        // Fg_Food.
        fragments = new ArrayList<Fragment>();
        fg_ticket = new Fg_Ticket();
        fg_msg = new Fg_Msg();
        fg_food = new Fg_Food();
        fragments.add(fg_ticket);
        fragments.add(fg_msg);
        fragments.add(fg_food);
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
                fragments);
        vPager.setAdapter(fragmentAdapter);
    }

    @Override
    public void initListener() {
        rbtn_tickented_hezuodian.setOnClickListener(this);
        rbtn_tickented_msg.setOnClickListener(this);
        rbtn_tickented_meishi.setOnClickListener(this);
        // A limit of 3 is more than the two neighbours any page can have, so all three fragments
        // stay alive and keep their state while swiping.
        vPager.setOffscreenPageLimit(3);
        vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        Umeng.getInstance().setMap(Ac_Cooperation.this, "rbtn_tickented_hezuodian");
                        // Checking the button here keeps the radio group in step when the user
                        // swipes instead of tapping.
                        rbtn_tickented_hezuodian.setChecked(true);
                        fg_ticket.canLoad(true);
                        break;
                    case 1:
                        Umeng.getInstance().setMap(Ac_Cooperation.this, "rbtn_tickented_msg");
                        rbtn_tickented_msg.setChecked(true);
                        fg_msg.canLoad(true);
                        break;
                    case 2:
                        Umeng.getInstance().setMap(Ac_Cooperation.this, "rbtn_tickented_meishi");
                        rbtn_tickented_meishi.setChecked(true);
                        fg_food.canLoad(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rbtn_tickented_hezuodian:// 合作点
                Umeng.getInstance().setMap(this, "rbtn_tickented_hezuodian");
                // When this changes the page, onPageSelected also runs, which checks this button,
                // calls canLoad and calls setMap again.
                vPager.setCurrentItem(0);
                break;
            case R.id.rbtn_tickented_msg:// 消息
                Umeng.getInstance().setMap(this, "rbtn_tickented_msg");
                vPager.setCurrentItem(1);
                break;
            case R.id.rbtn_tickented_meishi:// 美食
                Umeng.getInstance().setMap(this, "rbtn_tickented_meishi");
                vPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

}
