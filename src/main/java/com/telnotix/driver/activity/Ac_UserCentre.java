/*
 * Shows the driver's profile (name, phone and car number from the "data" extra) with a remotely
 * stored avatar, and lets the driver replace that avatar or open screens that edit the name and
 * car number. A new avatar comes from the camera or a single-image picker, is shrunk to a small
 * copy on a background task, and is uploaded through OSSUtils. OSSUtils reports back through
 * uploadHandle; message 1 sends the uploaded URL to the server, and the server's reply in
 * setHandlerData posts message 3 to show the local copy. The path field carries the image file
 * through every one of these steps.
 */
package com.telnotix.driver.activity;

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
import android.view.View;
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
import com.telnotix.driver.utils.ToastUtils;
import com.telnotix.driver.view.RoundedImageView;
import com.telnotix.okhttp.callback.HttpDataHandlerListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.utils.FileUtils;

import org.json.JSONException;

public class Ac_UserCentre extends BaseActivity implements View.OnClickListener,HttpDataHandlerListener{
    private LinearLayout lay_photo,lay_name,lay_phone,lay_carNo,lay_take_photo;
    private View vw_alpha;
    private TextView tv_takePhoto,tv_fromLocal,tv_carNum,tv_phone,tv_userName,tv_cancel;
    private DriverVO driverVO;

    private RoundedImageView photo;
    /**
     * Request codes for startActivityForResult; onActivityResult compares the result code, not the
     * request code, against 1 and 3 for the name and car number screens.
     */
    private final int REQUEST_CAMERA = 100;
    private final int REQUEST_IMAGE = 2;
    private final int USER_NAME = 1;
    private final int CAR_NUM = 3;

    /**
     * Starts as the picked or captured file, is replaced in the background by the compressed copy,
     * and is read by uploadHandle for message 1's empty check and message 3's display.
     */
    private String path;
    /**
     * Last picker result, handed back to the picker as its preselected list the next time.
     */
    private ArrayList<String> mSelectPath;
    /**
     * File the camera app writes the full-size photo into; onActivityResult reads it instead of
     * the returned intent.
     */
    private File mTmpFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithDefaultTitle(R.layout.ac_user_centre);
        // Without the "data" extra, driverVO stays null and the three text fields keep their
        // layout text.
        if(getIntent() != null){
            driverVO = (DriverVO) getIntent().getSerializableExtra("data");
        }
        initView();
        initListener();
    }

    @Override
    public void initView() {
        setTitleName("个人信息");
        setLeftBg(R.drawable.image_return,"");
        lay_photo = (LinearLayout) findViewById(R.id.lay_photo);
        lay_name = (LinearLayout) findViewById(R.id.lay_name);
        lay_phone = (LinearLayout) findViewById(R.id.lay_phone);
        lay_carNo = (LinearLayout) findViewById(R.id.lay_carNo);
        lay_take_photo = (LinearLayout) findViewById(R.id.lay_take_photo);

        vw_alpha = findViewById(R.id.vw_alpha);

        tv_takePhoto = (TextView) findViewById(R.id.tv_takePhoto);
        tv_fromLocal = (TextView) findViewById(R.id.tv_fromLocal);
        tv_carNum = (TextView) findViewById(R.id.tv_carNum);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_userName = (TextView) findViewById(R.id.tv_userName);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        photo = (RoundedImageView) findViewById(R.id.photo);
        if (driverVO != null) {
            tv_userName.setText(driverVO.getName());
            tv_phone.setText(driverVO.getTel());
            tv_carNum.setText(driverVO.getCarNo());
        }
        // Avatar is fetched by a URL built only from userId.
        String path = "http://image-bucket.storage.example/driver_" + userId + "_icon";
        ImageLoader.getInstance().displayImage(path, photo, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // On any load failure the view falls back to a bundled drawable given by resource
                // id.
                ImageLoader.getInstance().displayImage("drawable://2130837794", photo);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    @Override
    public void initListener() {
        lay_photo.setOnClickListener(this);
        lay_name.setOnClickListener(this);
        lay_phone.setOnClickListener(this);
        lay_carNo.setOnClickListener(this);
        lay_take_photo.setOnClickListener(this);

        vw_alpha.setOnClickListener(this);

        tv_takePhoto.setOnClickListener(this);
        tv_fromLocal.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each handled click is first logged to analytics under the view's id name; the photo
        // options hide lay_take_photo after launching their screen.
        switch (v.getId()){
            case R.id.lay_photo:
                MobclickAgent.onEvent(this, "lay_photo");
                lay_take_photo.setVisibility(View.VISIBLE);

                break;
            case R.id.vw_alpha:
                MobclickAgent.onEvent(this, "vw_alpha");
                lay_take_photo.setVisibility(View.GONE);
                break;
            case R.id.tv_takePhoto:
                MobclickAgent.onEvent(this, "tv_takePhoto");

                takePhoto();
                lay_take_photo.setVisibility(View.GONE);
                break;
            case R.id.tv_fromLocal:
                MobclickAgent.onEvent(this, "tv_fromLocal");

                choicePic();
                lay_take_photo.setVisibility(View.GONE);
                break;
            case R.id.tv_cancel:
                MobclickAgent.onEvent(this, "tv_cancel");

                lay_take_photo.setVisibility(View.GONE);
                break;
            case R.id.lay_name:
                MobclickAgent.onEvent(this, "lay_name");
                Intent nameIntent = new Intent(Ac_UserCentre.this,Ac_EditUserName.class);
                // The edited value comes back through onActivityResult in the "name" extra.
                startActivityForResult(nameIntent, USER_NAME);
                break;
            case R.id.lay_carNo:
                MobclickAgent.onEvent(this, "lay_carNo");
                Intent carIntent = new Intent(Ac_UserCentre.this,Ac_EditCarNum.class);
                startActivityForResult(carIntent,CAR_NUM);
                break;

            default:
                break;
        }

    }

    private void takePhoto() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A null resolveActivity means no installed app handles image capture, so the no-camera
        // toast is shown.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {// 判断能否启动相机
            try {
                // If creation throws, mTmpFile keeps its earlier value, and the exists check below
                // decides whether the camera starts.
                mTmpFile = FileUtils.createTmpFile(this);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (mTmpFile != null && mTmpFile.exists()) {
                // Because EXTRA_OUTPUT is set, the camera saves the full image to mTmpFile rather
                // than returning a thumbnail.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));// 指定存储路径，这样就可以保存原图了
                startActivityForResult(cameraIntent, REQUEST_CAMERA);
            } else {
                Toast.makeText(this, "图片错误",
                        Toast.LENGTH_SHORT).show();

            }
        } else {
            Toast.makeText(this, R.string.msg_no_camera,
                    Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * 选择照片
     */
    private void choicePic(){
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // Single mode with a count of 1 and no camera tile, so the result list holds at most one
        // path.
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
        if(mSelectPath != null && mSelectPath.size()>0){
            intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mSelectPath);
        }
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both edit screens return their new text under the same "name" key; only the result code
        // tells them apart.
        if(resultCode == 1){
            if(data != null){
                String name = data.getStringExtra("name");
                tv_userName.setText(name);
            }
        }else if(resultCode == 3){
            if(data != null){
                String name = data.getStringExtra("name");
                tv_carNum.setText(name);
            }
        }

        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                mSelectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                // Joins the paths with newlines and trims; with one selection, ["/sdcard/a.jpg"]
                // becomes "/sdcard/a.jpg\n" and then "/sdcard/a.jpg".
                StringBuilder sb = new StringBuilder();
                for(String p: mSelectPath){
                    sb.append(p);
                    sb.append("\n");
                }
                path = sb.toString().trim();
                if(mDialog != null){
                    mDialog.show();
                }

                // Decoding and saving run off the UI thread; onPostExecute runs on the main thread
                // and starts the upload, whose outcome arrives on uploadHandle.
                new AsyncTask() {

                    @Override
                    protected Object doInBackground(Object[] objects) {
                        final int width = 200;
                        final int height = 200;
                        // Swaps path for a compressed copy bounded by 200 by 200 before upload.
                        path = getFile(new File(path), width, height).getAbsolutePath();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        OSSUtils ossUtils = new OSSUtils(Ac_UserCentre.this, uploadHandle);
                        // Uploads under the user id with type "1" and a jpg extension.
                        ossUtils.upload("" + userId, "1", path, "jpg");
                        super.onPostExecute(o);
                    }

                }.execute();

            }
        } else if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                if(mTmpFile != null){
                    path = mTmpFile.getAbsolutePath();
                    if(mDialog != null){
                        mDialog.show();
                    }
                    Log.e("拍照成功", path);
                    new AsyncTask() {

                        @Override
                        protected Object doInBackground(Object[] objects) {
                            final int width = 200;
                            final int height = 200;
                            path = getFile(new File(path), width, height).getAbsolutePath();
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Object o) {
                            OSSUtils ossUtils = new OSSUtils(Ac_UserCentre.this, uploadHandle);
                            ossUtils.upload("" + userId, "1", path, "jpg");
                            super.onPostExecute(o);
                        }

                    }.execute();
                }
            } else {
                // On a cancelled capture, retries deletion while the file still exists; mTmpFile
                // is cleared only when delete returns true, so a file removed elsewhere leaves the
                // field set.
                while (mTmpFile != null && mTmpFile.exists()) {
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
     * Compresses the image to the given bounds, creates the image cache directory if needed, and
     * saves it under the current time in milliseconds, so each call normally gets a new file name.
     */
    public File getFile(File file,int width,int height){
        Bitmap bitmap = BitmapUtils.getCompressedImage(file.getAbsolutePath(), width, height);
        File f = new File(AppSettings.PATH_CACHE_IMAGES);
        if(!f.exists()){
            Log.e("创建文件夹成功", "" + f.mkdirs());
        }
        String dstFileName =  BitmapUtils.saveBitmapWithName(AppSettings.PATH_CACHE_IMAGES, "" + System.currentTimeMillis(), bitmap);
        return new File(dstFileName);
    }

    /**
     * The server reply comes back to setHandlerData because this activity is passed as the
     * listener.
     */
    private void notifyServer(String path,String type ){
        sendRequest(mDialog, UrlConstant.NOTIFY_SERVER, new ParamsService().s30019(tokenId, tokenTel, type, path), this);
    }

    @Override
    public void setHandlerData(int connectionId, Object data) throws JSONException {
        // A G value of 1 marks success; any other value counts as failure.
        final IParams<LinkedHashMap>  datas = JSON.parseObject(data.toString(), IParams.class);

        if (mDialog != null){
            mDialog.dismiss();
        }
        if(datas.getG() == 1) {
            // Message 3 makes the handler show the local compressed file as the avatar.
            uploadHandle.sendEmptyMessage(3);
            ToastUtils.show(this, "上传成功");
        }else{
            if(mDialog != null){
                mDialog.dismiss();
            }
            ToastUtils.show(this, "上传失败");
        }
    }

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there. Message
     * 1 means the upload finished and its object key is in msg.obj, 2 means the upload failed, and
     * 3 means the server accepted the new URL.
     */
    private Handler uploadHandle = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    if(!TextUtils.isEmpty(path)){
                        // Fixed storage base plus the object key returned by the upload.
                        String uploadUrl =  "http://image-bucket.storage.example/" + msg.obj.toString();
                        notifyServer(uploadUrl, "1");

                    }
                    break;
                case 2:
                    if (mDialog != null){
                        mDialog.dismiss();
                        // The retry toast appears only when mDialog exists.
                        ToastUtils.show(Ac_UserCentre.this, "上传失败,请重试!");
                    }
                    break;
                case 3:
                    ImageLoader.getInstance().displayImage("file://" + path, photo);
                    lay_take_photo.setVisibility(View.GONE);
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
