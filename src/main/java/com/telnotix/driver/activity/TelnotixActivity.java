/*
 * Hosts the app's five main screens in a TabHost under the tags service, road, supply, order and
 * my, switched by a bottom RadioGroup. onCheckedChanged maps each radio id to its tag. Other
 * screens can switch tabs by sending a changeTab broadcast with an index extra from 0 to 4. The
 * receiver is registered in onCreate and unregistered in onDestroy. On start the supply tab is
 * selected.
 */
package com.telnotix.driver.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost;

import com.telnotix.driver.R;

@SuppressWarnings("deprecation")
public class TelnotixActivity extends TabActivity implements OnCheckedChangeListener {

	/**
	 * 默认选中的标签页：0 服务 1 路况 2 货源 3 订单 4 我
	 */
	private int position = 2;

	private TabHost tabhost;

	private Intent service, iSupply, iOrder, iHome, iMy, road;
	private RadioGroup mainTab;// 选项卡
	// 底部五个选项按钮
	private RadioButton radio_button3; // 订单
	private RadioButton radio_button2;
	private RadioButton radio_button4;
	private RadioButton radio_button1;
	private RadioButton radio_button0;

	private BroadcastReceiver changeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing index extra gives 0, which selects the service tab. Values outside 0 to 4
			// change nothing.
			int position = intent.getIntExtra("index", 0);
			switch (position) {
			case 0:
				// Checking the button also fires onCheckedChanged, which selects the same tag
				// again, so the tab and the button stay in step.
				radio_button0.setChecked(true);
				tabhost.setCurrentTabByTag("service");
				break;
			case 1:
				radio_button1.setChecked(true);
				tabhost.setCurrentTabByTag("road");
				break;
			case 2:
				radio_button2.setChecked(true);
				tabhost.setCurrentTabByTag("supply");
				break;
			case 3:
				radio_button3.setChecked(true);
				tabhost.setCurrentTabByTag("order");
				break;
			case 4:
				radio_button4.setChecked(true);
				tabhost.setCurrentTabByTag("my");
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		// Resets the start tab to supply, index 2, on every creation.
		position = 2;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("changeTab");
		registerReceiver(changeReceiver, intentFilter);
		// Views must be found before initTabHost, whose switch checks a radio button.
		initview();
		initTabHost();
	}

	/**
	 * 初始化控件ID
	 */
	private void initview() {
		radio_button3 = (RadioButton) findViewById(R.id.radio_button3);
		radio_button2 = (RadioButton) findViewById(R.id.radio_button2);
		radio_button4 = (RadioButton) findViewById(R.id.radio_button4);
		radio_button1 = (RadioButton) findViewById(R.id.radio_button1);
		radio_button0 = (RadioButton) findViewById(R.id.radio_button0);
		mainTab = (RadioGroup) findViewById(R.id.main_tab); // 获取布局
		mainTab.setOnCheckedChangeListener(this); // 设置监听器
		// tabhost面板
		tabhost = getTabHost();
	}

	/**
	 * 初始化 TabHost 切换页面
	 */
	@SuppressWarnings("deprecation")
	private void initTabHost() {
		// 服务
		service = new Intent(this, Ac_Cooperation.class);
		// Tabs are added in the same order as the indices 0 to 4, and every later switch goes by
		// tag.
		tabhost.addTab(tabhost
				.newTabSpec("service")
				.setIndicator("服务", null)
				.setContent(service));
		// 路况
		road = new Intent(this, Ac_Road.class);
		tabhost.addTab(tabhost
				.newTabSpec("road")
				.setIndicator("路况", null)
				.setContent(road));
		// 货源
		iSupply = new Intent(this, Ac_Supply.class);
		tabhost.addTab(tabhost
				.newTabSpec("supply")
				.setIndicator("货源", null)
				.setContent(iSupply));

		// 订单
		iOrder = new Intent(this, Ac_Order.class);
		tabhost.addTab(tabhost
				.newTabSpec("order")
				.setIndicator("订单", null).setContent(iOrder));
		// 我
		iMy = new Intent(this, MyActivity.class);
		tabhost.addTab(tabhost.newTabSpec("my").setIndicator("我", null).setContent(iMy));
		// Because the listener is already attached, checking a button here also runs
		// onCheckedChanged, which needs tabhost set by initview.
		switch (position) {
		case 0:
			radio_button0.setChecked(true);
			tabhost.setCurrentTabByTag("service");
			break;
		case 1:
			radio_button1.setChecked(true);
			tabhost.setCurrentTabByTag("road");
			break;
		case 2:
			radio_button2.setChecked(true);
			tabhost.setCurrentTabByTag("supply");
			break;
		case 3:
			radio_button3.setChecked(true);
			tabhost.setCurrentTabByTag("order");
			break;
		case 4:
			radio_button4.setChecked(true);
			tabhost.setCurrentTabByTag("my");
			break;
		default:
			break;
		}
	}

	/**
	 * 底部监听
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_button0:
			// The group has already checked this button, so this call repeats that state, and only
			// the tag switch has an effect.
			radio_button0.setChecked(true);
			tabhost.setCurrentTabByTag("service");
			break;
		case R.id.radio_button1:
			radio_button1.setChecked(true);
			tabhost.setCurrentTabByTag("road");
			break;
		case R.id.radio_button2:
			radio_button2.setChecked(true);
			tabhost.setCurrentTabByTag("supply");
			break;
		case R.id.radio_button3:
			radio_button3.setChecked(true);
			tabhost.setCurrentTabByTag("order");
			break;
		case R.id.radio_button4:
			radio_button4.setChecked(true);
			tabhost.setCurrentTabByTag("my");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering here pairs with the registration in onCreate. Skipping it would leak the
		// receiver when the activity is destroyed.
		unregisterReceiver(changeReceiver);
		super.onDestroy();
	}

	private long exitTime;
}
