/*
 * Main order screen with three fragment pages in a ViewPager: underway, completed and cancelled.
 * The radio buttons and pager stay in step both ways: a button click sets the page, and a page
 * change checks the matching button and calls canLoad(true) on that page's fragment. A "changeTab"
 * broadcast, registered for the activity's lifetime, jumps back to the first page. Back must be
 * pressed twice within two seconds to finish every activity in the stack.
 */
package com.telnotix.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;
import com.telnotix.driver.adapter.FragmentAdapter;
import com.telnotix.driver.fragment.Fg_Cancel;
import com.telnotix.driver.fragment.Fg_Complete;
import com.telnotix.driver.fragment.Fg_Underway;

import java.util.ArrayList;

public class Ac_Order extends BaseActivity implements View.OnClickListener {

	private Fg_Underway fg_underway;
	private Fg_Complete fg_complete;
	private Fg_Cancel fg_cancel;
	private FragmentAdapter fragmentAdapter;
	private ArrayList<Fragment> fragments;
	private ViewPager vPager;
	private RadioButton rbtn_order_yuding;
	private RadioButton rbtn_order_yidaying;
	private RadioButton rbtn_order_yiquxiao;
	/**
	 * Time of the last back press that showed the exit hint. It starts at 0, so the first press
	 * always shows the hint.
	 */
	private long detayTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_order);
		IntentFilter filter = new IntentFilter();
		filter.addAction("changeTab");
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(receiver, filter);
		initView();
		initListener();
	}

	@Override
	public void initView() {
		rbtn_order_yuding = (RadioButton) findViewById(R.id.rbtn_order_yuding);
		rbtn_order_yidaying = (RadioButton) findViewById(R.id.rbtn_order_yidaying);
		rbtn_order_yiquxiao = (RadioButton) findViewById(R.id.rbtn_order_yiquxiao);
		vPager = (ViewPager) findViewById(R.id.vPager);
		initData();
	}

	@Override
	public void initListener() {
		rbtn_order_yuding.setOnClickListener(this);
		rbtn_order_yidaying.setOnClickListener(this);
		rbtn_order_yiquxiao.setOnClickListener(this);
		vPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {
						// Positions 0, 1 and 2 match the order in which initData adds the
						// fragments.
						switch (arg0) {
						case 0:
							rbtn_order_yuding.setChecked(true);
							fg_underway.canLoad(true);
							break;
						case 1:
							rbtn_order_yidaying.setChecked(true);
							fg_complete.canLoad(true);
							break;
						case 2:
							rbtn_order_yiquxiao.setChecked(true);
							fg_cancel.canLoad(true);
							break;

						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});
	}

	private void initData() {
		fragments = new ArrayList<Fragment>();
		fg_underway = new Fg_Underway();
		fg_complete = new Fg_Complete();
		fg_cancel = new Fg_Cancel();
		fragments.add(fg_underway);
		fragments.add(fg_complete);
		fragments.add(fg_cancel);

		fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
				fragments);
		vPager.setAdapter(fragmentAdapter);
		// Any limit of 2 or more keeps all three pages attached once they are created, so
		// switching tabs does not rebuild fragment views.
		vPager.setOffscreenPageLimit(4);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rbtn_order_yuding:
			vPager.setCurrentItem(0);
			break;
		case R.id.rbtn_order_yidaying:
			vPager.setCurrentItem(1);
			break;
		case R.id.rbtn_order_yiquxiao:
			vPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// canLoad(true) is called directly because setCurrentItem fires onPageSelected only
			// when the page actually changes. Without it, a broadcast received while already on
			// page 0 would not reach the fragment.
			vPager.setCurrentItem(0);
			fg_underway.canLoad(true);
		}
	};

	@Override
	public void onBackPressed() {
		// For example, presses at 10,000 ms and 11,500 ms exit. A second press at 12,500 ms only
		// updates the time and shows the hint again.
		if (System.currentTimeMillis() - detayTime < 2000) {
			// Finishes every activity in activityStack before running the default back handling.
			for (int i = 0; i < activityStack.size(); i++) {
				activityStack.get(i).finish();
			}
			super.onBackPressed();
		} else {
			detayTime = System.currentTimeMillis();
			Toast.makeText(this,
					"再按一次退出" + getResources().getString(R.string.app_name),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
