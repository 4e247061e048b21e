/*
 * Reads the phone's contacts, lets the driver tick some of them, and uploads the ticked ones
 * through the add_contacts request. PhoneContacts delivers one string, which getData splits into
 * FriendsInfo rows. initData tags each row with an upper-case first letter from getPingYin, sorts
 * by that tag and signals handler, which pushes the list into ContactAdapter. The contacts field
 * is the list that the adapter callbacks, the select-all toggle and the confirm button all read
 * and flag. The confirm button's worker thread hands the ticked rows to the upDate handler, and a
 * success code in setHandlerData broadcasts a refresh and closes the screen.
 */
package com.telnotix.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;
import com.telnotix.driver.adapter.ContactAdapter;
import com.telnotix.driver.config.AppSettings;
import com.telnotix.driver.constants.UrlConstant;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.FriendsInfo;
import com.telnotix.driver.entity.User;
import com.telnotix.driver.utils.IMap;
import com.telnotix.driver.utils.LoadingDialog;
import com.telnotix.driver.utils.ToastUtils;
import com.telnotix.driver.weight.SideBar;
import com.telnotix.okhttp.callback.HttpDataHandlerListener;
import com.telnotix.utils.PhoneContacts;
import com.telnotix.utils.StringUtil;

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
 *
 * 导入熟货主
 *
 */
public class LeadingshuhuozhuActivity extends BaseActivity implements ContactAdapter.SeclectedListener, HttpDataHandlerListener, View.OnClickListener {

    private ListView lvContact;
    private SideBar sideBar;
    private TextView tv_lv_item_tag;
    private ContactAdapter adapter;

    /**
     * Message codes for handler. They reuse the values 1 and 2 of upDateComplete and upDateFailed,
     * but they do not collide, because each pair is only ever sent to its own Handler.
     */
    public final int READ_CONTACTS_SUCCESS = 1;
    public final int READ_CONTACTS_FAILED = 2;
    private LoadingDialog dialog;

    /**
     * Tracks the select-all toggle: false means the button offers 全选 (select all), and true means
     * it offers 全不选 (deselect all).
     */
    private boolean isAll = false;
    private TextView tv_selectAll;
    private List<FriendsInfo> contacts = new ArrayList<FriendsInfo>();
    private final int upDateComplete = 1;

    private final int upDateFailed = 2;

    /**
     * Receives the outcome of the confirm button's worker thread. Overriding dispatchMessage runs
     * the switch ahead of the normal handleMessage path. The Handler is created while the activity
     * is constructed on the main thread, so the dialog and toast calls below run there and not on
     * the worker thread.
     */
    private Handler upDate = new Handler() {
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case upDateComplete:
                    List<FriendsInfo> friendLists = (List<FriendsInfo>) msg.obj;
                    dialog.dismiss();
                    // msg.obj holds only the rows whose isSelect flag was set, gathered by the
                    // worker thread in initListener.
                    sendRequest(dialog, UrlConstant.add_contacts,
                            new ParamsService().s40014(tokenId, tokenTel, friendLists), LeadingshuhuozhuActivity.this);
                    break;
                case upDateFailed:
                    dialog.dismiss();
                    ToastUtils.show(LeadingshuhuozhuActivity.this, "请选择联系人");
                    break;

            }
            super.dispatchMessage(msg);
        }

        ;
    };

    /**
     * Ends the contact loading started in initView. In either case the loading dialog shown there
     * is dismissed, and on success the adapter receives the sorted contacts list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case READ_CONTACTS_SUCCESS:
                    dialog.dismiss();
                    adapter.updateList(contacts);
                    break;
                case READ_CONTACTS_FAILED:
                    dialog.dismiss();
                    ToastUtils.show(LeadingshuhuozhuActivity.this, "您通讯录暂无联系人,或者请授予本应用阅读联系人权限");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initListener and initData, because they use tv_selectAll,
        // dialog and adapter, which initView creates.
        super.onCreate(savedInstanceState);
        setContentViewWithDefaultTitle(R.layout.activity_leadingshuhuozhu);
        initView();
        initListener();
        initData();
    }

    public void initData() {
        // The callback delivers all contacts as one comma-separated string of name:phone entries.
        // The failure branch treats an empty string as either no contacts or a missing read
        // permission.
        PhoneContacts.getContacts(this, new PhoneContacts.IContactCallback() {
            @Override
            public void callback(String string) {
                if (TextUtils.isEmpty(string)) {
                    handler.sendEmptyMessage(READ_CONTACTS_FAILED);
                } else {
                    // 将字符串转换成集合
                    contacts = getData(string);
                    if (contacts != null) {
                        List<FriendsInfo> sortList = new ArrayList<>();
                        for (int i = 0; i < contacts.size(); i++) {
                            FriendsInfo driverFriendsInfo = contacts.get(i);
                            // Each contact gets a sort tag: the upper-cased first character of its
                            // pinyin when that is A to Z, otherwise #. For example, 张三 gives
                            // zhangsan and tag Z. A name starting with 1, or a null or blank name
                            // (empty pinyin), gets #.
                            String pinyin = getPingYin(driverFriendsInfo.getName());
                            if (!TextUtils.isEmpty(pinyin)) {
                                String Fpinyin = pinyin.substring(0, 1).toUpperCase();
                                if (Fpinyin.matches("[A-Z]")) {
                                    driverFriendsInfo.setFirstPinYin(Fpinyin);
                                } else {
                                    driverFriendsInfo.setFirstPinYin("#");
                                }
                                // 需要保留的值，还有其它字段
                                sortList.add(driverFriendsInfo);
                            } else {
                                // 特别异常字符情况下，保证不出现姓排序在前面，名（无姓情况下）排序反而靠后，分到#类就好了
                                driverFriendsInfo.setFirstPinYin("#");
                                sortList.add(driverFriendsInfo);
                            }
                        }

                        // The field is reassigned rather than changed in place, so the adapter,
                        // which was built on the old empty list, only sees these rows once handler
                        // calls updateList.
                        contacts = sortList;
                        // 筛选完了后，进行排序
                        Collections.sort(contacts, new Comparator<FriendsInfo>() {
                            @Override
                            public int compare(FriendsInfo lhs, FriendsInfo rhs) {
                                String s1 = lhs.getFirstPinYin();
                                String s2 = rhs.getFirstPinYin();
                                return Collator.getInstance(Locale.CHINESE).compare(s1, s2);
                            }
                        });
                    }
                    handler.sendEmptyMessage(READ_CONTACTS_SUCCESS);
                }
            }
        }, true);
    }

    @Override
    public void initView() {
        setTitleName("导入熟货主");
        setLeftBg(R.drawable.image_return, "");
        setRightBg(R.drawable.btn_actionbar, "确定", R.color.text);
        // Shown before the contacts are read, and closed by handler once initData reports success
        // or failure.
        dialog = LoadingDialog.createDialog(this);
        dialog.show();
        lvContact = (ListView) findViewById(R.id.lvContact);
        sideBar = (SideBar) findViewById(R.id.sideBar);
        tv_lv_item_tag = (TextView) findViewById(R.id.tv_lv_item_tag);
        tv_selectAll = (TextView) findViewById(R.id.tv_selectAll);
        // Built on the still-empty contacts list; initData later swaps in the loaded list through
        // updateList.
        adapter = new ContactAdapter(this, contacts);
        lvContact.setAdapter(adapter);
        adapter.setSeclectedListener(this);
        sideBar.setTextView(tv_lv_item_tag);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // getPositionForSelection returns -1 when no row matches the touched letter, and
                // in that case the list is not scrolled.
                int position = adapter.getPositionForSelection(s.charAt(0));
                if (position != -1) {
                    lvContact.setSelection(position);
                }
            }
        });
    }

    @Override
    public void initListener() {
        // 确定
        rightBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contacts != null) {
                    // Filtering runs on a worker thread and reports back through upDate. upDate
                    // then either shows the no-selection toast or sends the request on its own
                    // thread.
                    dialog.show();
                    new Thread() {
                        @Override
                        public void run() {
                            List<FriendsInfo> friendLists = new ArrayList<>();
                            for (int i = 0; i < contacts.size(); i++) {
                                if (contacts.get(i).isSelect()) {
                                    friendLists.add(contacts.get(i));
                                }
                            }
                            // An empty selection sends no request; upDate only closes the dialog
                            // and shows 请选择联系人 (please choose contacts).
                            if (friendLists.size() == 0) {
                                upDate.sendEmptyMessage(upDateFailed);
                            } else {
                                Message message = new Message();
                                message.obj = friendLists;
                                message.what = upDateComplete;
                                upDate.sendMessage(message);
                                super.run();
                            }
                        }
                    }.start();
                }
            }
        });
        // 全选
        tv_selectAll.setOnClickListener(this);
    }

    @Override
    public void setHandlerData(int connectionId, Object data) throws JSONException {
        dismiss(dialog, data);
        // The response code g decides the outcome. Codes 1 and 25 take identical paths: broadcast
        // refreshShz limited to this app's package, set the isAddOwn flag and close the screen.
        // Any other code keeps the screen open with a 添加失败 (add failed) toast.
        int g = IMap.getGFromResponse(data.toString());
        if (connectionId == UrlConstant.add_contacts) {
            if (g == 1) {
                Intent intent = new Intent();
                intent.setAction("refreshShz");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                AppSettings.setIsAddOwn(this, true);
                finish();
            } else if (g == 25) {
                Intent intent = new Intent();
                intent.setAction("refreshShz");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                AppSettings.setIsAddOwn(this, true);
                finish();
            } else {
                ToastUtils.show(this, "添加失败");
            }
        }
    }

    /**
     * 处理数据，将字符串转换成list
     *
     * @param result
     * @return
     */
    private List<FriendsInfo> getData(String result) {
        // Each comma-separated entry must contain a colon and is split at its first one, so
        // Li:123:4 gives the name Li and the phone 123:4. Ids count from 1 in input order, and
        // every row gets type 1. The contact's number goes on the nested User, while FriendsInfo's
        // own tel is the logged-in phone from AppSettings. An empty result yields an empty list.
        List<FriendsInfo> lists = new ArrayList<FriendsInfo>();
        if (!StringUtil.isEmpty(result)) {
            String[] strArray = result.split(",");
            for (int i = 0; i < strArray.length; i++) {
                String string = strArray[i];
                int endindex = string.length(); // 结束索引
                int index = string.indexOf(":"); // 这个位置下的字符是 : 下标
                String name = string.substring(0, index);
                String phone = string.substring(index + 1, endindex);
                FriendsInfo info = new FriendsInfo();
                User user = new User();
                user.setTel(phone);
                info.setUser(user);
                info.setId(Long.valueOf(i + 1));
                info.setType("1");
                info.setName(name);
                info.setTel(AppSettings.getTokenTel(this));
                lists.add(info);
            }
        }
        return lists;
    }

    @Override
    public void onItemClick(CheckBox checkBox, FriendsInfo info, int pos) {
        // pos indexes this activity's contacts list, so it must equal the row's position in that
        // same list. Both the CheckBox and the contacts entry are flipped together so they stay in
        // step.
        long id = info.getId();
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
            contacts.get(pos).setSelect(false);
        } else {
            contacts.get(pos).setSelect(true);
            checkBox.setChecked(true);
            adapter.setList(contacts);
        }
    }

    /**
     * 将字符串中的中文转化为拼音,其他字符不变
     **/
    public String getPingYin(String inputString) {
        // Returns null for null input. Otherwise it trims the text and replaces each character in
        // U+4E00 to U+9FA5 with its first listed reading, lowercase and without tone, keeping all
        // other characters; for example, 王a1 gives wanga1. If the format is rejected, the text
        // converted so far is returned.
        if (inputString != null) {
            HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
            format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
            format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            format.setVCharType(HanyuPinyinVCharType.WITH_V);
            char[] input = inputString.trim().toCharArray();
            String output = "";
            try {
                for (char curchar : input) {
                    if (java.lang.Character.toString(curchar).matches("[\\u4E00-\\u9FA5]+")) {
                        String[] temp = PinyinHelper.toHanyuPinyinStringArray(curchar, format);
                        output += temp[0];
                    } else
                        output += java.lang.Character.toString(curchar);
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            return output;
        } else
            return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_selectAll:
                // Both branches rewrite the select flag of every loaded contact, swap the button
                // label and colour, and hand the same list back to the adapter.
                if (isAll) {
                    isAll = false;
                    tv_selectAll.setText("全选");
                    tv_selectAll.setTextColor(getResources().getColor(R.color.t00b365));
                    for (FriendsInfo vo : contacts) {
                        vo.setSelect(false);
                    }
                    adapter.setList(contacts);
                    adapter.notifyDataSetChanged();
                } else {
                    isAll = true;
                    tv_selectAll.setText("全不选");
                    tv_selectAll.setTextColor(getResources().getColor(R.color.t008c4f));
                    for (FriendsInfo vo : contacts) {
                        vo.setSelect(true);
                    }
                    adapter.setList(contacts);
                }
                break;
        }
    }


}
