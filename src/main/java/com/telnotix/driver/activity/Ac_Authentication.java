/*
 * Lets a driver upload photos of two documents, a driving licence (jsz, type "2") and a vehicle
 * licence (xsz, type "3"), then submit them for review. Tapping a document's label sets type and
 * opens the lay_photo chooser. A camera or gallery result is compressed to 720x1280 on a
 * background thread, uploaded through OSSUtils, and reported to the server with notifyServer. The
 * server's reply comes back in setHandlerData, which reloads the driver record through initData
 * and redraws everything in checkStatus. The fields type and path carry the current upload across
 * these asynchronous steps, so only one upload should be in flight at a time.
 */
package com.telnotix.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.OSS.OSSUtils;
import com.telnotix.driver.R;
import com.telnotix.driver.config.AppSettings;
import com.telnotix.driver.constants.UrlConstant;
import com.telnotix.driver.data.IParams;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.DriverVO;
import com.telnotix.driver.utils.BitmapUtils;
import com.telnotix.driver.utils.IMap;
import com.telnotix.driver.utils.ToastUtils;
import com.telnotix.okhttp.callback.HttpDataHandlerListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.utils.FileUtils;

import org.json.JSONException;

public class Ac_Authentication extends BaseActivity implements View.OnClickListener, HttpDataHandlerListener {
    private LinearLayout rl_jsz, rl_xsz;
    private TextView tv_submit, tv_jsz, tv_xsz, tv_takePhoto, tv_fromLocal, tv_cancel, tv_describe, tv_status;
    private LinearLayout lay_photo;
    private LinearLayout lay_status;
    private View vw_alpha;
    private ImageView img_jsz, img_xsz;
    /**
     * Request codes let onActivityResult tell a gallery pick from a camera capture.
     */
    private final int REQUEST_IMAGE = 2;// 相册选择
    private final int REQUEST_CAMERA = 100;// 拍照
    /**
     * Set to "2" (jsz) or "3" (xsz) before the chooser opens. It is later passed to the upload and
     * the server call, and picks which ImageView shows the new picture.
     */
    private String type;
    private String describe;
    private File mTmpFile;
    private ArrayList<String> mSelectPath;
    /**
     * First holds the picked or captured file, then is overwritten with the compressed copy's
     * path. Message 3 of uploadHandle reads it to show the local image.
     */
    private String path;
    private DriverVO driverVO;
    /**
     * Viewer URLs: index 0 is the jsz image and index 1 the xsz image, matching the index extra
     * that img_xsz sends.
     */
    private ArrayList<String> urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithDefaultTitle(R.layout.ac_authentication);
        // driverVO and describe may be absent here, in which case checkStatus leaves the screen in
        // its layout defaults until a findUserInfo reply arrives.
        if (null != getIntent()) {
            driverVO = (DriverVO) getIntent().getSerializableExtra("data");
            describe = getIntent().getStringExtra("m");
        }
        urls = new ArrayList<>();
        // Keeps the progress dialog open while compression, upload and the server call run.
        mDialog.setCanceledOnTouchOutside(false);
        initView();
        initListener();
    }

    @Override
    public void initView() {
        setTitleName("身份验证");
        setLeftBg(R.drawable.image_return, "");
        tv_jsz = (TextView) findViewById(R.id.tv_jsz);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_xsz = (TextView) findViewById(R.id.tv_xsz);
        tv_takePhoto = (TextView) findViewById(R.id.tv_takePhoto);
        tv_fromLocal = (TextView) findViewById(R.id.tv_fromLocal);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_describe = (TextView) findViewById(R.id.tv_describe);
        rl_jsz = (LinearLayout) findViewById(R.id.rl_jsz);
        rl_xsz = (LinearLayout) findViewById(R.id.rl_xsz);
        img_jsz = (ImageView) findViewById(R.id.img_jsz);
        img_xsz = (ImageView) findViewById(R.id.img_xsz);
        lay_photo = (LinearLayout) findViewById(R.id.lay_photo);
        vw_alpha = findViewById(R.id.vw_alpha);
        tv_status = (TextView) findViewById(R.id.tv_status);
        lay_status = (LinearLayout) findViewById(R.id.lay_status);

        checkStatus(driverVO);
    }

    /**
     * Redraws labels, thumbnails, status text and the submit button from a driver record. It runs
     * once from initView and again after each findUserInfo reply.
     */
    private void checkStatus(DriverVO driverVO) {
        // showImageOnFail puts the placeholder drawable in place when no image exists for the URL.
        // Memory caching is off, so a re-uploaded image under the same URL is fetched again rather
        // than served from memory.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(getResources().getDrawable(R.drawable.bg_profile_id_verify)).cacheInMemory(false).build();
        // Cleared first so that repeated refreshes do not append duplicate URLs. A null driverVO
        // leaves the list empty, which turns the thumbnail taps into no-ops.
        urls.clear();
        if (driverVO != null) {
            if (!TextUtils.isEmpty(driverVO.getXszPath())) {
                tv_xsz.setText("行驶证已上传");
                // A thumbnail is clickable only once its document path is set. While disabled it
                // ignores taps, so the viewer cannot open.
                img_xsz.setEnabled(true);
            } else {
                tv_xsz.setText("行驶证未上传");
                img_xsz.setEnabled(false);
            }
            if (!TextUtils.isEmpty(driverVO.getJszPath())) {
                tv_jsz.setText("驾驶证已上传");
                img_jsz.setEnabled(true);
            } else {
                tv_jsz.setText("驾驶证未上传");
                img_jsz.setEnabled(false);
            }
            // Both image URLs are derived from userId alone, with a "_card" suffix for jsz and
            // "_driver" for xsz, so they stay the same across uploads.
            String picUrl = "http://images.example/driver_" + userId + "_card";
            ImageLoader.getInstance().displayImage(picUrl, img_jsz, options);
            picUrl = "http://images.example/driver_" + userId + "_card";
            urls.add(picUrl);
            picUrl = "http://images.example/driver_" + userId + "_driver";
            ImageLoader.getInstance().displayImage(picUrl, img_xsz, options);
            picUrl = "http://images.example/driver_" + userId + "_driver";
            urls.add(picUrl);
            // "1" means approved and "3" pending: both lock the upload labels and submit. "2"
            // means rejected: it shows the server's describe text and leaves uploads open. "0"
            // hides the status row. Any other value changes nothing below.
            String status = driverVO.getCheckState();
            if ("1".equals(status)) {
                tv_status.setText("审核通过");
                tv_xsz.setEnabled(false);
                tv_jsz.setEnabled(false);
                tv_xsz.setText("行驶证已上传");
                tv_jsz.setText("驾驶证已上传");
                tv_describe.setVisibility(View.INVISIBLE);
                tv_xsz.setBackgroundResource(R.drawable.btn_profile_dis);
                tv_jsz.setBackgroundResource(R.drawable.btn_profile_dis);
                tv_xsz.setTextColor(getResources().getColor(R.color.tc8cacc));
                tv_jsz.setTextColor(getResources().getColor(R.color.tc8cacc));
                setSubmitEnable(false);
            } else if ("2".equals(status)) {
                tv_status.setTextColor(getResources().getColor(R.color.tff4200));
                tv_status.setText("审核未通过");
                tv_xsz.setText("行驶证已上传");
                tv_jsz.setText("驾驶证已上传");
                if (!TextUtils.isEmpty(describe)) {
                    tv_describe.setText(describe);
                }
            } else if ("3".equals(status)) {
                tv_status.setText("待审核");
                tv_describe.setText("资料已提交,请等待工作人员审核验证");
                setSubmitEnable(false);
                tv_xsz.setText("行驶证已上传");
                tv_jsz.setText("驾驶证已上传");
                tv_xsz.setEnabled(false);
                tv_jsz.setEnabled(false);
                tv_xsz.setTextColor(getResources().getColor(R.color.tc8cacc));
                tv_jsz.setTextColor(getResources().getColor(R.color.tc8cacc));
                tv_xsz.setBackgroundResource(R.drawable.btn_profile_dis);
                tv_jsz.setBackgroundResource(R.drawable.btn_profile_dis);
            } else if ("0".equals(status)) {
                lay_status.setVisibility(View.GONE);
                // When no review has happened yet, submit is enabled only when both paths are set.
                // For example, jsz set but xsz empty keeps it disabled.
                if (!TextUtils.isEmpty(driverVO.getXszPath()) && !TextUtils.isEmpty(driverVO.getJszPath())) {
                    setSubmitEnable(true);
                } else {
                    setSubmitEnable(false);
                }
            }
        }
    }

    @Override
    public void initListener() {
        tv_submit.setOnClickListener(this);
        rl_jsz.setOnClickListener(this);
        rl_xsz.setOnClickListener(this);
        tv_jsz.setOnClickListener(this);
        tv_xsz.setOnClickListener(this);
        tv_takePhoto.setOnClickListener(this);
        tv_fromLocal.setOnClickListener(this);
        img_jsz.setOnClickListener(this);
        img_xsz.setOnClickListener(this);
        // A touch on the dimmed backdrop closes the chooser. Returning true consumes the touch so
        // it does not reach the views underneath.
        vw_alpha.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                lay_photo.setVisibility(View.GONE);
                return true;
            }
        });
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_jsz:
                // Both thumbnails open the same two-image list. img_jsz relies on the viewer's
                // default start position, and img_xsz passes index 1.
                if (urls != null && urls.size() != 0) {
                    Intent intent1 = new Intent(this, Ac_Image.class);
                    intent1.putStringArrayListExtra("data", urls);
                    startActivity(intent1);
                }
                break;
            case R.id.tv_jsz:
                // Remembers which document the next photo belongs to, then shows the
                // camera/gallery chooser.
                type = "2";
                lay_photo.setVisibility(View.VISIBLE);
                break;
            case R.id.img_xsz:
                if (urls != null && urls.size() != 0) {
                    Intent intent = new Intent(this, Ac_Image.class);
                    intent.putStringArrayListExtra("data", urls);
                    intent.putExtra("index", 1);
                    startActivity(intent);
                }
                break;
            case R.id.tv_xsz:
                type = "3";
                lay_photo.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_submit:
                submit();
                break;
            case R.id.tv_takePhoto:
                takePhoto();
                break;
            case R.id.tv_fromLocal:
                choicePic();
                break;
            case R.id.tv_cancel:
                lay_photo.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open chooser; only when the chooser is hidden does it leave the
        // screen.
        if (lay_photo.getVisibility() == View.VISIBLE) {
            lay_photo.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens the gallery picker in single-select mode with at most one image and no camera tile.
     * Any earlier pick is passed in as preselected.
     */
    private void choicePic() {
        Intent intent = new Intent(Ac_Authentication.this, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);
        // 最大图片选择数量
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
        // 设置模式 (支持 单选/MultiImageSelectorActivity.MODE_SINGLE 或者 多选/MultiImageSelectorActivity.MODE_MULTI)
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
        // 默认选择
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mSelectPath);
        }
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    private void takePhoto() {// 照相机
        // The resolveActivity check avoids starting the intent when no camera app exists, and
        // shows msg_no_camera instead.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            try {
                // On IOException mTmpFile keeps its previous value, so the exists() check below
                // decides whether to continue.
                mTmpFile = FileUtils.createTmpFile(this);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (mTmpFile != null && mTmpFile.exists()) {
                // EXTRA_OUTPUT makes the camera write the full-size photo into mTmpFile. The
                // REQUEST_CAMERA branch then reads it from there rather than from the returned
                // intent.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                startActivityForResult(cameraIntent, REQUEST_CAMERA);
            } else {
                Toast.makeText(Ac_Authentication.this, "图片错误", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(Ac_Authentication.this, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // The selected paths are joined with newlines and trimmed. With the single-select
                // limit this gives one path, for example ["/a.jpg"] becomes "/a.jpg\n", which
                // trims to "/a.jpg".
                mSelectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                StringBuilder sb = new StringBuilder();
                for (String p : mSelectPath) {
                    sb.append(p);
                    sb.append("\n");
                }
                path = sb.toString().trim();
                if (mDialog != null) {
                    mDialog.show();
                }
                // Compression runs off the main thread. onPostExecute runs back on the main thread
                // and starts the upload only after path points to the compressed file.
                new AsyncTask() {
                    @Override
                    protected Object doInBackground(Object[] objects) {
                        path = getFile(new File(path), 720, 1280).getAbsolutePath();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        OSSUtils ossUtils = new OSSUtils(Ac_Authentication.this, uploadHandle);
                        // OSSUtils reports back through uploadHandle: message 1 for success, with
                        // the stored key in obj, and 2 for failure.
                        ossUtils.upload(userId + "", type, path, "jpg");
                        super.onPostExecute(o);
                    }
                }.execute();
            }
        } else if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                if (mTmpFile != null) {
                    path = mTmpFile.getAbsolutePath();
                    if (mDialog != null) {
                        mDialog.show();
                    }
                    Log.e("拍照成功", path);
                    new AsyncTask() {
                        @Override
                        protected Object doInBackground(Object[] objects) {
                            path = getFile(new File(path), 720, 1280).getAbsolutePath();
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Object o) {
                            OSSUtils ossUtils = new OSSUtils(Ac_Authentication.this, uploadHandle);
                            ossUtils.upload(userId + "", type, path, "jpg");
                            super.onPostExecute(o);
                        }
                    }.execute();
                }
            } else {
                // When the camera is cancelled the empty temp file is removed. The reference is
                // dropped only if the delete succeeded.
                if (mTmpFile != null && mTmpFile.exists()) {
                    boolean success = mTmpFile.delete();
                    if (success) {
                        mTmpFile = null;
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 压缩
     */
    public File getFile(File file, int reqWidth, int reqHeight) {
        // Decodes the image scaled for the requested bounds and saves it under the cache
        // directory. The directory is created if it is missing.
        Bitmap bitmap = BitmapUtils.getCompressedImage(file.getAbsolutePath(), reqWidth, reqHeight);
        File file1 = new File(AppSettings.PATH_CACHE_IMAGES);
        if (!file1.exists()) {
            Log.e("创建文件夹成功", file1.mkdirs() + "");
        }
        // The file name is the current time in milliseconds, so each compression writes a new file
        // rather than overwriting an old one.
        String path = BitmapUtils.saveBitmapWithName(AppSettings.PATH_CACHE_IMAGES, System.currentTimeMillis() + "", bitmap);
        return new File(path);
    }

    /**
     * 通知服务器
     */
    private void notifyServer(String path, String type) {
        // Registers the uploaded image's URL for the given document type. The reply arrives in
        // setHandlerData under NOTIFY_SERVER.
        sendRequest(mDialog, UrlConstant.NOTIFY_SERVER, new ParamsService().s30019(tokenId, tokenTel, type, path), this);
    }

    @Override
    public void setHandlerData(int connectionId, Object data) throws JSONException {
        if (connectionId == UrlConstant.NOTIFY_SERVER) {
            // A reply counts as success when its g field equals 1.
            IParams<LinkedHashMap> datas = JSON.parseObject(data.toString(), IParams.class);
            if (mDialog != null) {
                mDialog.dismiss();
            }
            if (datas.getG() == 1) {
                // On success, message 3 closes the dialog and shows the local compressed file in
                // the matching thumbnail. initData then pulls the server's updated record.
                uploadHandle.sendEmptyMessage(3);
                lay_photo.setVisibility(View.GONE);
                ToastUtils.show(this, "上传成功");
                initData();
            } else {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                ToastUtils.show(this, "上传失败");
            }
        } else if (connectionId == UrlConstant.findUserInfo) {
            // The first DriverVO in the reply replaces the current one, and the A field becomes
            // the rejection text shown when the state is "2".
            IParams<LinkedHashMap> datass = JSON.parseObject(data.toString(), IParams.class);
            List<?> driverVOs = IMap.getLFromResponse(data.toString(), DriverVO.class);
            driverVO = (DriverVO) driverVOs.get(0);
            describe = datass.getA();
            checkStatus(driverVO);
        } else if (connectionId == UrlConstant.ANDIT) {
            IParams<LinkedHashMap> datas = JSON.parseObject(data.toString(), IParams.class);
            if (datas.getG() == 1) {
                ToastUtils.show(this, "提交成功");
                Intent intent = new Intent();
                // setPackage limits the "updateMyActivity" broadcast to receivers in this app.
                // Result code 4 tells the calling screen that submission succeeded.
                intent.setPackage(getPackageName());
                intent.setAction("updateMyActivity");
                sendBroadcast(intent);
                setResult(4);
                finish();
            } else {
                ToastUtils.show(this, "提交失败,请重试");
            }
        }
    }

    private void initData() {
        sendRequest(mDialog, UrlConstant.findUserInfo, new ParamsService().s40038(tokenId, tokenTel), this);
    }

    /**
     * Runs on the thread that created the activity, which is the main thread. This lets the OSS
     * callbacks update views directly.
     */
    private Handler uploadHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// OSS上传成功
                    if (!TextUtils.isEmpty(path)) {
                        // The public URL is the bucket base plus the object key in msg.obj. The
                        // server is told about it only when a local path exists.
                        String uploadUrl = "http://oss-bucket.example/" + msg.obj.toString();
                        notifyServer(uploadUrl, type);
                    }
                    break;

                case 2:// 2 OSS上传失败
                    if (mDialog != null) {
                        mDialog.dismiss();
                        ToastUtils.show(Ac_Authentication.this, "上传失败,请重试!");
                    }
                    break;
                case 3:// 上传成功
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    if (type.equals("2")) {
                        ImageLoader.getInstance().displayImage("file://" + path, img_jsz);
                    } else if (type.equals("3")) {
                        ImageLoader.getInstance().displayImage("file://" + path, img_xsz);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void submit() {
        // Submits the whole application for userId. The reply arrives in setHandlerData under
        // ANDIT.
        sendRequest(mDialog, UrlConstant.ANDIT, new ParamsService().s30020(tokenId, tokenTel, userId), this);
    }

    /**
     * The enabled state and the background drawable always change together, so a disabled button
     * looks greyed.
     */
    private void setSubmitEnable(boolean isCan) {
        tv_submit.setEnabled(isCan);
        if (isCan) {
            tv_submit.setBackgroundResource(R.drawable.btn_green);
        } else {
            tv_submit.setBackgroundResource(R.drawable.btn_submit_dis);
        }
    }
}
