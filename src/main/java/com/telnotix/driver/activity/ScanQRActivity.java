/*
 * Opens the camera in onResume, starts the preview once the surface exists, and tries to decode a
 * QR code from every preview frame. The first frame that decodes ends the screen, returning the
 * text as a result extra. The camera is released in onPause so other screens can open it.
 */
package com.telnotix.driver.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;

import java.io.IOException;

/**
 * 扫描二维码：相机预览的每一帧交给 zxing 识别，识别出的内容作为结果返回。
 * 合作点打印运单的二维码是合作点编号（"PR" 开头），放在 "print"；其余是货源的二维码，放在 "product"。
 */
public class ScanQRActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	public static final String ACTION_KEY = "action_key";
	/** 扫码装车 */
	public static final String ACTION_LOADCAR = "action_loadcar";
	private SurfaceView surfaceView;
	private Camera camera;
	/**
	 * One reader serves every frame. Frames arrive on the looper of the thread that opened the
	 * camera, here the main thread, so two frames never use the reader at once.
	 */
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_scan_qr);
		initView();
		initListener();
	}

	@Override
	public void initView() {
		setLeftBg(R.drawable.image_return, "");
		setTitleName("扫描二维码");
		surfaceView = (SurfaceView) findViewById(R.id.sv_preview);
	}

	@Override
	public void initListener() {
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Opens the first back-facing camera. The frame callback is set here, before the preview
		// starts, so no frame is missed.
		camera = Camera.open();
		camera.setPreviewCallback(this);
	}

	@Override
	protected void onPause() {
		// The callback is cleared before release so no frame is delivered for a released camera.
		camera.setPreviewCallback(null);
		camera.release();
		camera = null;
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Relies on onResume having opened the camera before the surface becomes ready.
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The whole preview frame is scanned. The luminance source reads the leading Y plane of
		// the default NV21 preview data, and false means no horizontal flip.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		String text;
		try {
			text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return; // 这一帧没有可识别的二维码，等下一帧
		}
		Intent result = new Intent();
		// For example, "PR0012" goes under "print" and "ABC" goes under "product".
		result.putExtra(text.startsWith("PR") ? "print" : "product", text);
		setResult(RESULT_OK, result);
		// Scanning ends at the first hit. A later frame may still arrive until onPause clears the
		// callback.
		finish();
	}
}
