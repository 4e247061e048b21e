/*
 * Shows the driver's profile screen and lets the driver change the avatar. initData asks the
 * server for the user's profile and counts unread stored notifications for the badge; it runs at
 * start, on resume and on each "updateMyActivity" broadcast. Every server reply comes back through
 * setHandlerData, which branches on the connection id: the profile fills the views and
 * AppSettings, the integral request opens CreditActivity, notify-server confirms an avatar upload,
 * and the version check offers an update. An avatar change goes camera or picker, then
 * onActivityResult compresses the image off the main thread, then OSSUtils uploads it and reports
 * to uploadHandle, which reports the image URL to the server; the fields path, width, height and
 * mTmpFile carry state between these steps.
 */
package com.telnotix.driver.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.OSS.OSSUtils;
import com.telnotix.driver.OSS.UpdateService;
import com.telnotix.driver.R;
import com.telnotix.driver.biz.Notifications;
import com.telnotix.driver.config.AppSettings;
import com.telnotix.driver.constants.UrlConstant;
import com.telnotix.driver.data.DBHelper;
import com.telnotix.driver.data.IParams;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.DriverVO;
import com.telnotix.driver.entity.VersionsInfo;
import com.telnotix.driver.utils.BitmapUtils;
import com.telnotix.driver.utils.IMap;
import com.telnotix.driver.utils.LoadingDialog;
import com.telnotix.driver.utils.PreferencesUtils;
import com.telnotix.driver.utils.ToastUtils;
import com.telnotix.driver.utils.Umeng;
import com.telnotix.okhttp.callback.HttpDataHandlerListener;
import com.telnotix.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.utils.FileUtils;

import org.json.JSONException;

public class MyActivity extends BaseActivity implements View.OnClickListener,
		HttpDataHandlerListener {
	private ImageView photo;
	private TextView help, name, phone, tv_money, logoff, mesnb;
	private RelativeLayout rl_my_money, authentication, rl_mesnb,
			rl_my_jifen, rl_feedback, rl_abouthdd, rl_jfduih, rl_dhwup,
			rl_fwzy, rl_checkUpdate;
	private LinearLayout allRun, shipper, starLevel;
	private TextView validation, tv_integral, tv_banben;
	private LinearLayout lay_call;
	/**
	 * Time of the last back press that showed the exit toast; a second press less than 2000 ms
	 * later closes the app.
	 */
	private long detayTime;
	/**
	 * Loading dialog for the profile and integral requests; because initView creates it, a
	 * non-null value tells onResume the screen is built.
	 */
	private LoadingDialog dialog;
	/**
	 * Sent to notifyServer as the upload type; only when it equals "1" does a successful notify
	 * redraw the avatar from the local file.
	 */
	private String uploadType = "1"; // 这里只上传头像
	private boolean jszisCanUpload, xszisCanUpload;
	private DriverVO dv;
	private TextView tv_cancel;
	private TextView tv_takePhoto;
	private TextView tv_fromLocal;
	private LinearLayout lay_photo;
	private View vw_alpha;
	/**
	 * Picks the compression target in onActivityResult: true gives 200x200, false gives 720x1280.
	 */
	private boolean isUserPic, isVehicleLicense, isDrivingLicense;
	/**
	 * Holds the chosen or captured file path, then the compressed file's path; onPostExecute and
	 * uploadHandle both read it after the background step replaces it.
	 */
	private String path;
	/**
	 * Upload category passed to OSSUtils.upload.
	 */
	private String type = "1";
	private int width, height;
	/**
	 * Last picker result; choicePic sends it back as default_list so the picker shows it as
	 * already selected.
	 */
	private ArrayList<String> mSelectPath;
	/**
	 * File the camera is told to write into; created in takePhoto and read or deleted in
	 * onActivityResult.
	 */
	private File mTmpFile;
	/**
	 * Field a of the profile reply; passed to the authentication screen as extra "m" when
	 * non-empty.
	 */
	private String text_a;
	private final int REQUEST_IMAGE = 2;
	private final int REQUEST_CAMERA = 100;
	/**
	 * Second loading dialog, used for the upload, notify-server and version requests; touches
	 * outside it don't cancel it.
	 */
	private LoadingDialog mDialog;

	/**
	 * Refreshes the profile and badge each time the screen comes back; the null check stops the
	 * request from running before initView has created dialog.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (dialog != null) {
			initData();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my);
		initView();
		initListener();
		initData();
		// Registered here and unregistered in onDestroy, so the pair covers the activity's whole
		// life.
		IntentFilter filter = new IntentFilter();
		filter.addAction("updateMyActivity");
		registerReceiver(upDateReceiver, filter);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Only the local badge is recounted here; the server profile refresh happens in onResume.
		loadOffLineData();
	}

	/**
	 * Queries stored notifications with the arguments 0 and "false", and the row count becomes the
	 * badge: 3 rows shows "3". INVISIBLE rather than GONE keeps the badge's space in the layout.
	 */
	private void loadOffLineData() {
		ArrayList<HashMap<String, Object>> datas = DBHelper.getInstance(this)
				.queryNotifications(this, 0, "false");
		if (datas != null && datas.size() > 0) {
			mesnb.setText(datas.size() + "");
			mesnb.setVisibility(View.VISIBLE);
		} else {
			mesnb.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * The profile reply arrives later in setHandlerData's findUserInfo branch, while the badge is
	 * updated at once from the local database.
	 */
	private void initData() {
		sendRequest(dialog, UrlConstant.findUserInfo, new ParamsService()
				.s40038(tokenId, tokenTel), this);
		loadOffLineData();
	}

	/**
	 * Draws one 30x30 star per level; old stars are removed first so repeated refreshes don't pile
	 * up. Level 3 gives left margins 0, 10, 10, and level 0 draws nothing.
	 */
	private void initStarLevel(int level) {
		starLevel.removeAllViews();
		for (int i = 0; i < level; i++) {
			ImageView iv = new ImageView(this);
			iv.setBackgroundResource(R.drawable.ic_profile_star);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(30, 30));
			if (i == 0) {
				lp.leftMargin = 0;
			} else {
				lp.leftMargin = 10;
			}

			iv.setLayoutParams(lp);
			starLevel.addView(iv);
		}
	}

	/**
	 * Creates both loading dialogs before the views, because onResume and the request methods
	 * depend on them.
	 */
	@Override
	public void initView() {
		dialog = new LoadingDialog(this);
		mDialog = LoadingDialog.createDialog(this);
		mDialog.setCanceledOnTouchOutside(false);
		help = (TextView) findViewById(R.id.help);
		photo = (ImageView) findViewById(R.id.ri_view);
		name = (TextView) findViewById(R.id.tv_name);
		phone = (TextView) findViewById(R.id.tv_phone);
		starLevel = (LinearLayout) findViewById(R.id.ratingBar_container);
		rl_my_money = (RelativeLayout) findViewById(R.id.rl_my_money);
		tv_money = (TextView) findViewById(R.id.tv_money);
		rl_my_jifen = (RelativeLayout) findViewById(R.id.rl_my_jifen);
		tv_integral = (TextView) findViewById(R.id.tv_integral);
		allRun = (LinearLayout) findViewById(R.id.btn_allrun);
		shipper = (LinearLayout) findViewById(R.id.btn_shipper);

		mesnb = (TextView) findViewById(R.id.tv_mesnb);
		rl_mesnb = (RelativeLayout) findViewById(R.id.rl_mesnb);

		authentication = (RelativeLayout) findViewById(R.id.authentication);
		validation = (TextView) findViewById(R.id.tv_validation);
		tv_banben = (TextView) findViewById(R.id.tv_banben);
		rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
		rl_abouthdd = (RelativeLayout) findViewById(R.id.rl_abouthdd);
		rl_jfduih = (RelativeLayout) findViewById(R.id.rl_jfduih);
		rl_dhwup = (RelativeLayout) findViewById(R.id.rl_dhwup);
		rl_fwzy = (RelativeLayout) findViewById(R.id.rl_fwzy);

		vw_alpha = findViewById(R.id.vw_alpha);
		lay_photo = (LinearLayout) findViewById(R.id.lay_photo);
		tv_takePhoto = (TextView) findViewById(R.id.tv_takePhoto);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_fromLocal = (TextView) findViewById(R.id.tv_fromLocal);
		lay_call = (LinearLayout) findViewById(R.id.lay_call);
		logoff = (TextView) findViewById(R.id.logoff);
		rl_checkUpdate = (RelativeLayout) findViewById(R.id.rl_checkUpdate);
		// getVersionName returns "" on failure, so the label then reads just "v".
		tv_banben.setText("v" + getVersionName(this)); // 设置当前版本
	}

	/**
	 * Every clickable view sends its taps to onClick, which dispatches on view id; a view left out
	 * here does nothing when tapped.
	 */
	@Override
	public void initListener() {
		help.setOnClickListener(this);
		photo.setOnClickListener(this);
		rl_my_money.setOnClickListener(this);
		rl_my_jifen.setOnClickListener(this);
		authentication.setOnClickListener(this);
		lay_call.setOnClickListener(this);
		allRun.setOnClickListener(this);
		shipper.setOnClickListener(this);
		rl_mesnb.setOnClickListener(this);
		rl_feedback.setOnClickListener(this);
		rl_abouthdd.setOnClickListener(this);
		logoff.setOnClickListener(this);
		rl_jfduih.setOnClickListener(this);
		rl_dhwup.setOnClickListener(this);
		rl_fwzy.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		tv_fromLocal.setOnClickListener(this);
		tv_takePhoto.setOnClickListener(this);
		vw_alpha.setOnClickListener(this);
		rl_checkUpdate.setOnClickListener(this);
	}

	/**
	 * Opens CreditActivity with the nav colors and the given address, or a default address when
	 * StringUtil reports url empty.
	 */
	private void OpenDB(String url) {
		if (StringUtil.isEmpty(url)) {
			url = "http://www.duiba.com.cn/chome/index";
		}
		Intent intent = new Intent();
		intent.setClass(this, CreditActivity.class);
		// 顶部导航条颜色
		intent.putExtra("navColor", "#00b365");
		// 顶部标题颜色
		intent.putExtra("titleColor", "#ffffff");
		// 地址
		intent.putExtra("url", url);
		startActivity(intent);
		// CreditActivity reads its callbacks from a static field; setting it right after
		// startActivity works because the new activity is created later on the main thread.
		CreditActivity.CreditsListener mListener = new CreditActivity.CreditsListener() {
			// Only shows the share title, subtitle, thumbnail and link in a list dialog.
			@Override
			public void onShareClick(final WebView webView,
					final String shareUrl, final String shareThumbnail,
					final String shareTitle, final String shareSubtitle) {
				new AlertDialog.Builder(webView.getContext())
						.setTitle("分享信息")
						.setItems(
								new String[] { "标题：" + shareTitle,
										"副标题：" + shareSubtitle,
										"缩略图地址：" + shareThumbnail,
										"链接：" + shareUrl }, null)
						.setNegativeButton("确定", null).show();
			}

			// Both buttons have null listeners, so either one just closes the dialog.
			@Override
			public void onLoginClick(WebView webView, String currentUrl) {
				new AlertDialog.Builder(webView.getContext())
						.setTitle("跳转登录").setMessage("跳转到登录页面？")
						.setPositiveButton("是", null).setNegativeButton("否", null)
						.show();
			}

			@Override
			public void onLocalRefresh(WebView mWebView, String credits) {

			}

			// Shows the received coupon code in a dialog; both buttons only close it.
			@Override
			public void onCopyCode(WebView webView, String code) {
				new AlertDialog.Builder(webView.getContext()).setTitle("复制券码")
						.setMessage("已复制，券码为：" + code).setPositiveButton("是", null)
						.setNegativeButton("否", null).show();
			}

		};
		CreditActivity.creditsListener = mListener;
	}

	// 图片选择处理
	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		// For the picker, the selected paths are joined with newlines and trimmed. With
		// max_select_count 1 this leaves one path: ["/a.jpg"] becomes "/a.jpg\n", then "/a.jpg".
		if (requestCode == REQUEST_IMAGE) {
			if (resultCode == RESULT_OK) {
				mSelectPath = data
						.getStringArrayListExtra("select_result");
				StringBuilder sb = new StringBuilder();
				for (String p : mSelectPath) {
					sb.append(p);
					sb.append("\n");
				}
				path = sb.toString().trim();
				if (mDialog != null) {
					// Shown before compression starts; an upload failure message or the
					// notify-server reply dismisses it.
					mDialog.show();
				}
				// Compression runs in doInBackground off the main thread; onPostExecute runs on
				// the main thread and starts the upload, whose result arrives through
				// uploadHandle.
				new AsyncTask() {

					@Override
					protected Object doInBackground(Object... params) {
						if (isUserPic) {
							width = height = 200;
						} else {
							width = 720;
							height = 1280;
						}
						path = getFile(new File(path), width, height)
								.getAbsolutePath();
						return null;
					}

					@Override
					protected void onPostExecute(Object result) {
						OSSUtils ossUtils = new OSSUtils(MyActivity.this,
								uploadHandle);
						ossUtils.upload(userId + "", type, path, "jpg");
						super.onPostExecute(result);
					}
				}.execute();
			}
		} else if (requestCode == REQUEST_CAMERA) {
			// The camera wrote into mTmpFile, as takePhoto asked through EXTRA_OUTPUT, so that
			// file is the source image.
			if (resultCode == RESULT_OK) {
				if (mTmpFile != null) {
					path = mTmpFile.getAbsolutePath();

					if (mDialog != null) {
						mDialog.show();
					}
					Log.e("拍照成功", path);
					new AsyncTask() {

						@Override
						protected Object doInBackground(Object... params) {
							if (isUserPic) {
								width = height = 200;
							} else {
								width = 720;
								height = 1280;
							}
							path = getFile(new File(path), width, height)
									.getAbsolutePath();
							return null;
						}

						@Override
						protected void onPostExecute(Object result) {
							OSSUtils ossUtils = new OSSUtils(MyActivity.this,
									uploadHandle);
							ossUtils.upload(userId + "", type, path, "jpg");
							super.onPostExecute(result);
						}
					}.execute();
				}
			} else {
				// When the camera is cancelled or fails, the unused temp file is deleted and
				// mTmpFile is cleared once the delete succeeds.
				while (mTmpFile != null && mTmpFile.exists()) {
					boolean delete = mTmpFile.delete();
					if (delete) {
						mTmpFile = null;
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Dispatches on the tapped view's id; most branches log an analytics event before acting.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the dimmed backdrop closes the photo sheet without choosing.
		case R.id.vw_alpha:
			MobclickAgent.onEvent(this, "vw_alpha");
			lay_photo.setVisibility(View.GONE);
			break;

		// The sheet is hidden after the camera is launched; the result comes back in
		// onActivityResult with REQUEST_CAMERA.
		case R.id.tv_takePhoto:
			MobclickAgent.onEvent(this, "tv_takePhoto");
			takePhoto();
			lay_photo.setVisibility(View.GONE);
			break;

		case R.id.tv_fromLocal:
			MobclickAgent.onEvent(this, "tv_fromLocal");
			choicePic();
			lay_photo.setVisibility(View.GONE);
			break;

		case R.id.tv_cancel:
			MobclickAgent.onEvent(this, "tv_cancel");
			lay_photo.setVisibility(View.GONE);
			break;

		case R.id.help:
			Umeng.getInstance().setMap(this, "help");
			Intent intent = new Intent(this, WebBrowserActivity.class);
			intent.putExtra("action_key", "action_key_grade");
			intent.putExtra(WebBrowserActivity.URL,
					"http://files.example/android_driver/grade.html");
			startActivity(intent);
			break;
		// Opens the profile page only after the profile reply has set dv.
		case R.id.ri_view: // 查看资料页面
			if (dv != null) {
				Intent data = new Intent(this, Ac_UserCentre.class);
				Bundle b = new Bundle();
				b.putSerializable("data", dv);
				data.putExtras(b);
				startActivity(data);
			}
			break;
		case R.id.rl_my_money:
			Umeng.getInstance().setMap(this, "rl_my_money");
			Bundle bundle = new Bundle();
			// Passes the balance exactly as displayed, for example "7.13".
			bundle.putString(IMap.BALANCE, tv_money.getText().toString());
			openActivity(MyPurseActivity.class, bundle);
			break;

		case R.id.rl_my_jifen:
			Umeng.getInstance().setMap(this, "rl_my_jifen");
			Bundle jifenBundle = new Bundle();
			jifenBundle.putString(IMap.INTEGRAL, tv_integral.getText()
					.toString());
			openActivity(JiFenActivity.class, jifenBundle);
			break;

		case R.id.btn_allrun:
			Umeng.getInstance().setMap(this, "btn_allrun");
			openActivity(MyAllrunActivity.class);
			break;

		case R.id.btn_shipper:
			MobclickAgent.onEvent(this, "btn_shipper");
			openActivity(MyShuHuoZhuActivity.class);
			break;

		case R.id.rl_mesnb:
			MobclickAgent.onEvent(this, "rl_mesnb");
			openActivity(MessageActivity.class);
			break;

		case R.id.authentication:
			MobclickAgent.onEvent(this, "authentication");
			Intent intent1 = new Intent(this, Ac_Authentication.class);
			Bundle bundle1 = new Bundle();
			bundle1.putSerializable("data", dv);
			if (!TextUtils.isEmpty(text_a)) {
				intent1.putExtra("m", text_a);
			}
			intent1.putExtras(bundle1);
			startActivity(intent1);
			break;

		case R.id.rl_jfduih:
			Umeng.getInstance().setMap(this, "rl_jfduih");
			if (dv == null) { // 个人资料还没有加载
				break;
			}
			// The integral value is cut to an int, so 99.9 is sent as 99; the reply is handled in
			// setHandlerData, which calls OpenDB.
			int integral = (int) dv.getIntegralValue();
			sendRequest(dialog, UrlConstant.findAllIntegration, new ParamsService()
					.s90014(tokenId, tokenTel, (int) userId,
							integral), this);
			break;
		case R.id.rl_dhwup:
			MobclickAgent.onEvent(this, "rl_dhwup");
			openActivity(ExchangeActivity.class);
			break;
		case R.id.rl_fwzy:
			MobclickAgent.onEvent(this, "rl_fwzy");
			openActivity(KeFuZYActivity.class);
			break;
		// Dashes are removed from the service number before building the tel: URI; ACTION_DIAL
		// only opens the dialer with the number filled in and does not place the call.
		case R.id.lay_call: // 打电话
			Uri uri = Uri.parse("tel:"
					+ getResources().getString(R.string.serviceTel).replaceAll(
							"-", ""));
			Intent intent3 = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(intent3);
			break;

		case R.id.rl_feedback:
			MobclickAgent.onEvent(this, "rl_feedback");
			openActivity(FeedbackActivity.class);
			break;

		case R.id.rl_abouthdd: // 关于页面
			MobclickAgent.onEvent(this, "rl_abouthdd");
			Intent intent2 = new Intent(this, WebBrowserActivity.class);
			intent2.putExtra("action_key", "action_about_telnotix");
			intent2.putExtra(WebBrowserActivity.URL,
					"http://docs.example/android_driver/versions_driver.html");
			startActivity(intent2);
			break;
		case R.id.rl_checkUpdate: // 检查更新
			Umeng.getInstance().setMap(this, "rl_checkUpdate");
			checkUpdate();
			break;

		case R.id.logoff:
			Umeng.getInstance().setMap(this, "logoff");
			// On confirm, stored user info, notifications and the database are cleared.
			// LoginActivity then starts with NEW_TASK and CLEAR_TASK, so back cannot return to
			// this screen.
			new AlertDialog.Builder(this).setTitle("提示").setMessage("您确定要退出吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							MobclickAgent.onEvent(MyActivity.this, "logoff");
							PreferencesUtils.clearUserInfo(MyActivity.this,
									"user_Info");
							// 清空通知，清空数据库
							Notifications nofi = new Notifications(
									MyActivity.this);
							nofi.deleteNotifications();
							DBHelper.getInstance(MyActivity.this)
									.deleteDatabase(MyActivity.this);
							Intent intent = new Intent(MyActivity.this,
									LoginActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
							finish();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
					}).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Needs a camera app that handles the capture intent. The temp file's URI goes in EXTRA_OUTPUT
	 * so the full image is written there; if no file exists after createTmpFile, a toast is shown
	 * instead.
	 */
	private void takePhoto() {
		Intent takePhotoIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		if (takePhotoIntent.resolveActivity(getPackageManager()) != null) {
			try {
				mTmpFile = FileUtils.createTmpFile(this);
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (mTmpFile != null && mTmpFile.exists()) {
				takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(mTmpFile));
				startActivityForResult(takePhotoIntent, REQUEST_CAMERA);
			} else {
				Toast.makeText(this, "图片错误", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, R.string.msg_no_camera, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Opens the picker in single-select mode without its camera tile, with the earlier choice
	 * preselected.
	 */
	private void choicePic() {
		Intent intent = new Intent(this, MultiImageSelectorActivity.class);
		intent.putExtra("show_camera", false);
		// max select image amount
		intent.putExtra("max_select_count", 1);
		// select mode
		intent.putExtra("select_count_mode", 0);

		if (mSelectPath != null && mSelectPath.size() > 0) {
			intent.putExtra("default_list", mSelectPath);
		}

		startActivityForResult(intent, REQUEST_IMAGE);
	}

	/**
	 * Back closes the photo sheet first. Otherwise a press at t=0 shows the toast, and a press at
	 * t=1500 exits because 1500 < 2000; a press at t=2500 shows the toast again and restarts the
	 * timer.
	 */
	@Override
	public void onBackPressed() {
		if (lay_photo.getVisibility() == View.VISIBLE) {
			lay_photo.setVisibility(View.GONE);
		} else {
			if (System.currentTimeMillis() - detayTime < 2000) {
				// Finishes every activity recorded in activityStack so the app exits, not just
				// this screen.
				for (int i = 0; i < activityStack.size(); i++) {
					activityStack.get(i).finish();
				}
				super.onBackPressed();
				super.onBackPressed();
			} else {
				detayTime = System.currentTimeMillis();
				Toast.makeText(
						this,
						"再按一次退出"
								+ this.getResources().getString(R.string.app_name),
						Toast.LENGTH_LONG).show();

			}
		}

	}

	/**
	 * Runs on the main thread. OSSUtils is given this handler for its upload result, and
	 * setHandlerData sends what 3 after the server accepts the image.
	 */
	private Handler uploadHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The object name in msg.obj is appended to the image host to form the URL reported to
			// the server; nothing is reported when path is empty.
			case 1:
				if (!TextUtils.isEmpty(path)) {
					String IconUrl = "http://images.oss.example/"
							+ msg.obj.toString();
					notifyServer(IconUrl, uploadType);
				}
				break;

			// Closes the upload dialog and asks the user to retry.
			case 2:
				if (mDialog != null) {
					mDialog.dismiss();
					ToastUtils.show(MyActivity.this, "上传失败,请重试!");
				}
				break;
			// Shows the local compressed file at once instead of waiting for the remote copy to
			// reload.
			case 3:
				ImageLoader.getInstance().displayImage("file://" + path,
						photo);
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Single callback for all four requests. The shared dialog is dismissed first, and the payload
	 * is parsed once into p for the profile and version branches.
	 */
	@Override
	public void setHandlerData(int connectionId, Object payload)
			throws JSONException {
		Log.v("个人中心", payload.toString());
		dismiss(dialog, payload);
		IParams<LinkedHashMap> p = JSON.parseObject(payload.toString(),
				IParams.class);
		// The first DriverVO is the driver. The card number is stored as "0" when empty; card
		// name, check state and cardholder go to AppSettings for other screens.
		if (connectionId == UrlConstant.findUserInfo) {
			List<DriverVO> datas = IMap.getLFromResponse(payload.toString(),
					DriverVO.class);
			text_a = p.getA();
			dv = datas.get(0);
			if (StringUtil.isEmpty(dv.getCardNo())) {
				AppSettings.setCardNo(this, "0");
			} else {
				AppSettings.setCardNo(this, dv.getCardNo());
			}
			AppSettings.setCardName(this, dv.getCardName());
			AppSettings.setCheckState(this, dv.getCheckState());
			AppSettings.setName(this, dv.getCardholder());
			name.setText(dv.getName());
			phone.setText(dv.getTel());
			// Builds the avatar address from userId; this local shadows the field path, so the
			// upload path is untouched. A failed load falls back to a bundled drawable.
			String path = "http://images.oss.example/driver_"
					+ userId + "_icon";
			ImageLoader.getInstance().displayImage(path, photo,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							ImageLoader.getInstance().displayImage(
									"drawable://" + R.drawable.phtp, photo);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {

						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});
			// The level string becomes the star count: "4" draws four stars.
			if (!StringUtil.isEmpty(dv.getDriverLevel())) {
				int level = Integer.parseInt(dv.getDriverLevel());
				initStarLevel(level);
			}
			rl_my_money = (RelativeLayout) findViewById(R.id.rl_my_money);
			// Rounds half-up to two places before display: 7.125 becomes 7.13, and 7.10 shows as
			// "7.1" because doubleValue drops the trailing zero.
			BigDecimal d = new BigDecimal(dv.getBalanceValue());
			double balance = d.setScale(2, BigDecimal.ROUND_HALF_UP)
					.doubleValue();
			tv_money.setText(String.valueOf(balance));
			int iValue = (int) dv.getIntegralValue();
			tv_integral.setText(String.valueOf(iValue));
			// "1" shows approved, "2" rejected, "3" pending and "0" unverified; "2" and "0" also
			// enable the authentication row. Any other value leaves the label unchanged.
			if ("1".equals(dv.getCheckState())) {
				validation.setTextColor(getResources().getColor(
						R.color.yanzheng));
				validation.setText("审核通过");

			} else if ("2".equals(dv.getCheckState())) {
				validation.setText("未通过");
				authentication.setEnabled(true);
			} else if ("3".equals(dv.getCheckState())) {
				validation.setText("待审核");
				validation.setTextColor(getResources().getColor(R.color.text));
			} else if ("0".equals(dv.getCheckState())) {
				authentication.setEnabled(true);
				validation.setText("未验证");
				validation.setTextColor(getResources()
						.getColor(R.color.tff4200));
			}
			AppSettings.setCheckState(this, dv.getCheckState());
		} else if (connectionId == UrlConstant.findAllIntegration) {
			// The "l" entry of field m is the address handed to OpenDB, which falls back to its
			// default when it is empty.
			IParams<LinkedHashMap> params = JSON.parseObject(
					payload.toString(), IParams.class);
			String url = (String) params.getM().get("l");
			OpenDB(url);
		} else if (connectionId == UrlConstant.NOTIFY_SERVER) {
			IParams<LinkedHashMap> datas = JSON.parseObject(
					payload.toString(), IParams.class);
			if (mDialog != null) {
				mDialog.dismiss();
			}
			// g == 1 means the server accepted the new image. The avatar is then redrawn locally
			// and initData reloads the profile; any other g shows a failure toast.
			if (datas.getG() == 1) {
				if (uploadType.equals("1")) {
					uploadHandle.sendEmptyMessage(3);
				}
				ToastUtils.show(this, "上传成功");
				initData(); // 上传时重新请求数据

			} else {
				if (mDialog != null) {
					mDialog.dismiss();
				}
				ToastUtils.show(this, "上传失败");
			}
		} else if (connectionId == UrlConstant.bbgx) {
			// Only g == 100 offers an update. The first entry's description becomes the message,
			// with each "|" turned into a line break, so "a|b" shows as two lines.
			if (p.getG() == 100) {
				List<VersionsInfo> l = JSON.parseArray(
						JSON.toJSONString(p.getL()), VersionsInfo.class);
				if (l.size() == 0) {
					ToastUtils.show(MyActivity.this, "检测失败");
				} else {
					checkVersion(
							""
									+ l.get(0).getDescribe()
											.replace("|", "\n"),
							"http://downloads.example/app/driver.apk");
				}
			} else {
				ToastUtils.show(MyActivity.this, "当前已是最新版本");
			}
		}

	}

	/**
	 * 通知服务端后台上传结果
	 * 
	 * @param url
	 *            文件完整路径
	 * @param type
	 *            上传类型
	 */
	private void notifyServer(String url, String type) {
		// The reply is handled in setHandlerData's NOTIFY_SERVER branch, which dismisses mDialog.
		sendRequest(mDialog, UrlConstant.NOTIFY_SERVER, new ParamsService().s30019(
				tokenId, tokenTel, type, url), this);
	}

	// 1080*1920 过大 此处进行压缩缩放输出文件
	public File getFile(File file, int width, int height) {
		// Runs on the AsyncTask worker thread. It compresses the source to width x height, makes
		// sure the cache folder exists, and saves under the current millisecond time, so each
		// upload gets a new file.
		Bitmap bitmap = BitmapUtils.getCompressedImage(
				file.getAbsolutePath(), width, height); // 图片压缩

		File folder = new File(AppSettings.PATH_CACHE_IMAGES);
		if (!folder.exists()) {
			boolean isSuccess = folder.mkdirs();
			Log.e("创建文件夹成功", isSuccess + "");
		}
		String path = BitmapUtils.saveBitmapWithName(
				AppSettings.PATH_CACHE_IMAGES, System.currentTimeMillis() + "",
				bitmap); // 图片保存为文件
		File f = new File(path);
		return f;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the upload dialog so its window is not left attached to the destroyed activity,
		// then removes the receiver registered in onCreate.
		if (mDialog != null) {
			mDialog.dismiss();
		}
		unregisterReceiver(upDateReceiver);
	}

	// 检查版本
	public void checkVersion(String message, final String downLoad) {
		// The positive button starts UpdateService with the app name and download address, which
		// then fetches the package.
		DialogInterface.OnClickListener PositiveListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent updateIntent = new Intent(MyActivity.this,
						UpdateService.class);
				updateIntent.putExtra("app_name",
						getResources().getString(R.string.app_name));
				updateIntent.putExtra("url", downLoad);
				startService(updateIntent);
			}
		};
		DialogInterface.OnClickListener NegativeListener = new DialogInterface.OnClickListener() {
			// Does nothing; the dialog closes on its own when either button is tapped.
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		};
		new AlertDialog.Builder(this).setTitle("版本更新").setMessage(message)
				.setPositiveButton("立即更新", PositiveListener)
				.setNegativeButton("稍后更新", NegativeListener).show();
	}

	// 检测版本
	private void checkUpdate() {
		// Sends the installed version name; the reply is handled in setHandlerData's bbgx branch.
		sendRequest(mDialog, UrlConstant.bbgx, new ParamsService()
				.s90015(tokenId, tokenTel, getVersionName(this)), this);
	}

	// 获取当前版本
	public String getVersionName(Context context) {
		// Returns the package's versionName, or "" when it is null, empty, or the lookup throws;
		// the exception is only logged.
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}

	/**
	 * Any broadcast with the registered action refreshes the profile and badge through initData.
	 */
	private BroadcastReceiver upDateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			initData();
		}
	};
}
