/*
 * Shows the driver's list of 熟货主 contacts, loaded page by page from the server, with each entry
 * tagged by the uppercase first letter of its name's pinyin and sorted by that letter so the side
 * letter bar can jump to a section. Pulling down reloads page 1 and pulling up appends the next
 * page, while judgement turns off pulling up once the last page has loaded. Tapping an entry opens
 * the dialer with its phone number, and long-pressing asks for confirmation, then sends a delete
 * request. Both request kinds come back through setHandlerData, told apart by connection id, and
 * share the fields page, totalPage, dataList and delPosition.
 */
package com.telnotix.driver.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;
import com.telnotix.driver.adapter.MyShuhuozhuAdapter;
import com.telnotix.driver.config.AppSettings;
import com.telnotix.driver.constants.UrlConstant;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.DriverFriendsInfo;
import com.telnotix.driver.utils.IMap;
import com.telnotix.driver.utils.LoadingDialog;
import com.telnotix.driver.utils.ToastUtils;
import com.telnotix.driver.weight.ShuHuoZhuDialog;
import com.telnotix.driver.weight.SideBar;
import com.telnotix.okhttp.callback.HttpDataHandlerListener;
import com.telnotix.pulltorefresh.PullToRefreshBase;
import com.telnotix.pulltorefresh.PullToRefreshListView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONException;

/**
 * 我的熟货主页面
 */
public class MyShuHuoZhuActivity extends BaseActivity implements PullToRefreshBase.OnLastItemVisibleListener,
        PullToRefreshBase.OnRefreshListener2, HttpDataHandlerListener, View.OnClickListener {
	private PullToRefreshListView ptrListView;
	private MyShuhuozhuAdapter mAdapter;
	private LoadingDialog dialog;
	/**
	 * Last page requested, starting at 1; setHandlerData reads it to decide whether a response
	 * replaces or extends dataList.
	 */
	private int page = 1;
	private List<DriverFriendsInfo> dataList = new ArrayList<DriverFriendsInfo>();
	private TextView tv_lv_item_tag;
	private SideBar sideBar;
	private RelativeLayout rl_myshuhuozhu_empty_data;
	private ListView listView;
	private RelativeLayout lay_search;
	private int totalPage;
	/**
	 * Index in dataList of the entry whose deletion was confirmed, read when the delete response
	 * arrives.
	 */
	private int delPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_my_shuhuozhu);
		initView();
		initListener();
		loadData(page);
	}

	private void loadData(int page) {
		// The response is handled in setHandlerData under the connection id findAllDriver.
		sendRequest(dialog, UrlConstant.findAllDriver, new ParamsService().s40012(tokenId, tokenTel, tokenTel,
			page), this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The list is reloaded from page 1 only when the flag is set, and the flag is then cleared
		// so later restarts do not fetch again.
		if (AppSettings.getIsAddOwn(this)) {
			page = 1;
			loadData(1);
			AppSettings.setIsAddOwn(this, false);
		}
	}

	@Override
	public void initView() {
		setTitleName("我的熟货主");
		setLeftBg(R.drawable.image_return, "");
		setRightBg(R.drawable.btn_actionbar, "添加", R.color.text);
		dialog = new LoadingDialog(this);
		ptrListView = (PullToRefreshListView) findViewById(R.id.lv_myshuhuozhu);
		tv_lv_item_tag = (TextView) findViewById(R.id.tv_lv_item_tag);
		rl_myshuhuozhu_empty_data = (RelativeLayout) findViewById(R.id.rl_myshuhuozhu_empty_data);
		lay_search = (RelativeLayout) findViewById(R.id.lay_search);
		sideBar = (SideBar) findViewById(R.id.sideBar);
		listView = ptrListView.getRefreshableView();
		ptrListView.setOnRefreshListener(this);
		mAdapter = new MyShuhuozhuAdapter(this, dataList);
		listView.setAdapter(mAdapter);
		lay_search.setOnClickListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (dataList != null) {
					// List positions are one ahead of dataList indices, so position 1 dials
					// dataList[0].
					Uri uri = Uri.parse("tel:" + dataList.get(position - 1).getUser().getTel());
					Intent it = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(it);
				}
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				final ShuHuoZhuDialog orderdialog = new ShuHuoZhuDialog(MyShuHuoZhuActivity.this);
				orderdialog.show();
				final DriverFriendsInfo info = dataList.get(position - 1);
				orderdialog.btn_ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Recorded here because the delete response does not say which row it was
						// for.
						delPosition = position - 1;
						sendRequest(dialog, UrlConstant.SHUHUOZHU_DEL, new ParamsService().s40016(tokenId,
							tokenTel, info.getUser().getTel()), MyShuHuoZhuActivity.this);
						orderdialog.dismiss();
					}
				});
				return true;
			}
		});

		sideBar.setTextView(tv_lv_item_tag);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// getPositionForSelection gives -1 when no entry has that letter; otherwise the
				// header view count turns the adapter index into a list position.
				int position = mAdapter.getPositionForSelection(s.charAt(0));
				if (position != -1) {
					listView.setSelection(position + listView.getHeaderViewsCount());
				}
			}
		});

	}

	@Override
	public void initListener() {
		// Both pull directions start enabled; judgement removes pulling up once the last page is
		// loaded.
		ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
		ptrListView.setOnLastItemVisibleListener(this);
		rightBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(LeadingshuhuozhuActivity.class);
			}
		});
	}

	@Override
	public void onLastItemVisible() {

	}

	@Override
	@SuppressWarnings("unchecked")
	public void setHandlerData(int connectionId, Object data) throws JSONException {
		dismiss(dialog, data);
		ptrListView.onRefreshComplete();
		// g is the result code: 1 means success for both requests, 4 clears the list, and 26 after
		// a delete shows a toast.
		int g = IMap.getGFromResponse(data.toString());
		if (connectionId == UrlConstant.findAllDriver) {
			if (g == 1) {
				totalPage = IMap.getUFromResponse(data.toString());
				List<DriverFriendsInfo> list = IMap.getLFromResponse(data.toString(), DriverFriendsInfo.class);
				List<DriverFriendsInfo> sortList = new ArrayList<DriverFriendsInfo>();
				// Page 1 replaces the whole list, and any later page is appended to the entries
				// already loaded.
				if (page == 1) {
					dataList = list;
				} else {
					dataList.addAll(list);
				}
				if (dataList != null) {
					for (int i = 0; i < dataList.size(); i++) {
						DriverFriendsInfo driverFriendsInfo = dataList.get(i);
						// Each entry gets an index letter from its pinyin: "张三" gives "zhangsan",
						// so "Z"; "3号" gives "3hao", whose first character is not A-Z, so "#"; a blank
						// name gives "", so "#" too.
						String pinyin = getPingYin(driverFriendsInfo.getUser().getName()); // 拼音
						if (pinyin != null && pinyin.length() > 0) {
							// Only the first character of the pinyin is kept, and anything outside
							// A-Z falls under "#".
							String Fpinyin = pinyin.substring(0, 1).toUpperCase();// 首字母
							if (Fpinyin.matches("[A-Z]")) {
								driverFriendsInfo.setFirstPinYin(Fpinyin);
							} else {
								driverFriendsInfo.setFirstPinYin("#");
							}
							sortList.add(driverFriendsInfo);
						} else {
							driverFriendsInfo.setFirstPinYin("#");
							sortList.add(driverFriendsInfo);
						}
					}
					// Each response rebuilds the tags and sort order for every loaded entry, not
					// just the new page. The sort compares only the letter tags and is stable, so
					// entries that share a letter keep their server order.
					dataList = sortList;
					Collections.sort(dataList, new Comparator<DriverFriendsInfo>() {
						@Override
						public int compare(DriverFriendsInfo lhs, DriverFriendsInfo rhs) {
							String s1 = lhs.getFirstPinYin();
							String s2 = rhs.getFirstPinYin();
							return Collator.getInstance(Locale.CHINESE).compare(s1, s2);
						}
					});
				}

				// The empty-data layout is shown whenever the merged list has no entries.
				if (dataList.size() == 0) {
					rl_myshuhuozhu_empty_data.setVisibility(View.VISIBLE);
				} else {
					rl_myshuhuozhu_empty_data.setVisibility(View.GONE);
				}
				mAdapter.setList(dataList);
				// Runs after page and totalPage both match this response, so the pull mode
				// reflects the page just loaded.
				judgement();
			} else if (g == 4) {
				dataList.clear();
				mAdapter.setList(dataList);
			}
		} else if (connectionId == UrlConstant.SHUHUOZHU_DEL) {
			if (g == 1) {
				// On page 1 a successful delete reloads from the server. On later pages the row is
				// removed locally instead, which keeps the pages already appended.
				if (page == 1) {
					loadData(page);
				} else {
					dataList.remove(delPosition);
					mAdapter.setList(dataList);
				}
				ToastUtils.show(this, "删除成功");
			} else if (g == 26) {
				ToastUtils.show(this, "审核未通过");
			}
		}
	}

	public void judgement() {
		// Example: with totalPage 3, after page 3 loads only pull-down stays enabled, and any
		// other page enables both directions again.
		if (totalPage == page) {
			ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Resetting to 1 makes the response replace dataList rather than append to it.
		page = 1;
		loadData(page);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// The counter advances before the request, so setHandlerData sees the new page number.
		page++;
		loadData(page);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//跳转到搜索熟货主页面
		case R.id.lay_search:
			openActivity(Ac_SearchSHZ.class);
			break;
		}
	}

	/**
	 * Converts a name to lowercase toneless pinyin, with ü written as v, by replacing each
	 * character in U+4E00–U+9FA5 with its first listed reading and copying every other character
	 * as is. Example: " 李a " is trimmed and gives "lia". Null input returns null, and blank input
	 * returns "".
	 */
	public String getPingYin(String inputString) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);

		char[] input = null;
		if (inputString != null) {
			input = inputString.trim().toCharArray();
		} else {
			return null;
		}

		String output = "";

		try {
			for (char curchar : input) {
				if (java.lang.Character.toString(curchar).matches("[\\u4E00-\\u9FA5]+")) {
					String[] temp = PinyinHelper.toHanyuPinyinStringArray(curchar, format);
					// For a character with several readings only the first is used, so its letter
					// tag may differ from the reading meant.
					output += temp[0];
				} else
					output += java.lang.Character.toString(curchar);
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			// If the format is rejected, the pinyin built up to that point is returned.
			e.printStackTrace();
		}
		return output;
	}
}
