/*
 * Sets up the process at start: push service, a stored start timestamp and cache, an image loader
 * with a size-limited disk cache, two shared image display option sets, and location updates
 * reported back to this class. Each location fix is saved and, when both coordinates are nonzero
 * and a login token pair exists, sent to the server with the outcome ignored. Activities register
 * in a static stack through addActivity and removeActivity so exit can finish them all before
 * ending the process.
 */
package com.telnotix.driver;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.telnotix.amap.callback.OnLocationSuccessCallback;
import com.telnotix.amap.utils.Location2DUtils;
import com.telnotix.driver.config.AppSettings;
import com.telnotix.driver.constants.UrlConstant;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.okhttp.HttpException;
import com.telnotix.okhttp.HttpUtil;
import com.telnotix.okhttp.callback.ResultCallBack;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.IOException;
import java.util.Stack;

public class HDDApplication extends Application implements OnLocationSuccessCallback {
    /**
     * Avatar placeholder options for image loads; built in onCreate and null before it runs.
     */
    public static DisplayImageOptions options;
    /**
     * Same settings as options but with the ic_defut placeholder.
     */
    public static DisplayImageOptions foodOptions;
    private static HDDApplication sInstance;
    /**
     * Static and shared by the whole process; it keeps each registered activity referenced until
     * removeActivity drops it.
     */
    public static Stack<Activity> activityStack = new Stack<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        JPushInterface.init(this);
        long currentTime = System.currentTimeMillis();
        // Stores the current time in milliseconds as this launch's timestamp.
        AppSettings.setTimeStamp(this, currentTime);
        AppSettings.initCache(this);
        File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), AppSettings.PATH_CACHE_IMAGES);
        // A disk cache given to the builder makes it ignore discCacheSize and discCacheFileCount,
        // so the given cache keeps the 50 MB and 100-file limits itself.
        DiskCache discCache;
        try {
            // LruDiskCache can throw IOException when it cannot set up the directory; the catch
            // then falls back to a cache with no size or file-count limits.
            discCache = new LruDiskCache(cacheDir, null, new Md5FileNameGenerator(), 50 * 1024 * 1024, 100);
        } catch (IOException e) {
            discCache = new UnlimitedDiskCache(cacheDir);
        }
        // Decoded images are capped at 480x800 for the memory cache, three loader threads run at
        // priority 3 (NORM_PRIORITY 5 minus 2), LIFO loads the latest requested image first, and
        // downloads use a 5 s connect and 30 s read timeout.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheSize(50 * 1024 * 1024)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCacheFileCount(100)
                .discCache(discCache)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
                .build();
        // Must run before any display call uses these options, which is why it sits in
        // Application.onCreate.
        ImageLoader.getInstance().init(config);
        // RGB_565 uses 2 bytes per pixel instead of 4: a 480x800 bitmap takes 768,000 bytes
        // instead of 1,536,000.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.dealer_avatar_default)
                .showImageForEmptyUri(R.drawable.dealer_avatar_default)
                .showImageOnFail(R.drawable.dealer_avatar_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .delayBeforeLoading(0)
                .resetViewBeforeLoading(true)
                .build();
        foodOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_defut)
                .showImageForEmptyUri(R.drawable.ic_defut)
                .showImageOnFail(R.drawable.ic_defut)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .delayBeforeLoading(0)
                .resetViewBeforeLoading(true)
                .build();
        // Passes this application both as context and as the OnLocationSuccessCallback whose
        // onLocationSuccess below receives the fixes.
        Location2DUtils.init(this, this);
    }

    public static HDDApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onLocationSuccess(AMapLocation locaton) {
        // A null fix is ignored and the saved coordinates stay as they were.
        if (locaton != null) {
            final double lat = locaton.getLatitude();
            final double lng = locaton.getLongitude();
            // Saved as strings even when a coordinate is 0, so a zero fix still overwrites the
            // stored values.
            AppSettings.setlongitude(HDDApplication.this, String.valueOf(lng));
            AppSettings.setLatitude(HDDApplication.this, String.valueOf(lat));
            // A fix with either coordinate exactly 0 is stored but not uploaded.
            if (lat != 0 && lng != 0) {
                String tokenId = AppSettings.getTokenId(HDDApplication.this);
                String tokenTel = AppSettings.getTokenTel(HDDApplication.this);
                // Upload only happens for a logged-in user, with both tokens non-empty.
                if (!TextUtils.isEmpty(tokenTel) && !TextUtils.isEmpty(tokenId)) {
                    // Both callback methods are empty, so a failed upload is neither retried nor
                    // reported.
                    HttpUtil.getInstance().sendRequest(UrlConstant.timeXY,
                            "http://port.example:88/service.json", new ParamsService().s40061(AppSettings.getTokenId(HDDApplication.this), AppSettings.getTokenTel(HDDApplication.this), AppSettings.getUserId(HDDApplication.this), lat, lng), new ResultCallBack() {
                                @Override
                                public void onResponse(int connectedId, Object data) {
                                }

                                @Override
                                public void onError(int connectedId, Request request, HttpException o) {
                                }
                            });
                }

            }
        }
    }

    /**
     * Finishes each registered activity, then ends the process with status 0.
     */
    public void exit() {
        try {
            for (Activity activity : activityStack) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // Runs from finally, so the process ends even if finishing an activity threw.
            System.exit(0);
        }
    }

    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        // The contains check keeps an activity from being added twice when onCreate runs again for
        // it.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        if (activityStack != null) {
            if (activityStack.contains(activity)) {
                // Stack.remove drops the first matching entry; duplicates cannot occur because
                // addActivity skips them.
                activityStack.remove(activity);
            }
        }

    }
}
