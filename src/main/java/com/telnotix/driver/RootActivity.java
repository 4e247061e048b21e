/*
 * Base activity that copies the logged-in user's tokens and card data from settings in onCreate
 * and registers itself with the application's activity stack, leaving it in onDestroy. It sends
 * HTTP requests with itself as the ResultCallBack and forwards each response to the
 * HttpDataHandlerListener given by the latest send call. Errors hide the loading dialog and show a
 * toast; successful responses leave closing the dialog to subclasses through dismiss.
 */
package com.telnotix.driver;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.telnotix.amap.callback.OnRouteSearchCallback;
import com.telnotix.amap.utils.RoutePlanningUtils;
import com.telnotix.driver.config.AppSettings;
import com.telnotix.driver.utils.LoadingDialog;
import com.telnotix.driver.utils.NetworkUtils;
import com.telnotix.driver.utils.ToastUtils;
import com.telnotix.okhttp.HttpException;
import com.telnotix.okhttp.HttpRequest;
import com.telnotix.okhttp.HttpUtil;
import com.telnotix.okhttp.callback.HttpDataHandlerListener;
import com.telnotix.okhttp.callback.ResultCallBack;
import com.squareup.okhttp.Request;

import java.util.HashMap;

import org.json.JSONException;

public class RootActivity extends FragmentActivity implements ResultCallBack {
    /**
     * Only the latest listener is kept; a response that arrives after a newer send goes to that
     * newer listener, which tells requests apart by connectedId.
     */
    private HttpDataHandlerListener mlistener;
    protected LoadingDialog mDialog;
    /**
     * Read once in onCreate; later changes to the stored settings are not seen until the activity
     * is recreated.
     */
    public String status, tokenTel, tokenId;
    public String cardNo, cardName;
    public long userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tokenTel = AppSettings.getTokenTel(this);
        tokenId = AppSettings.getTokenId(this);
        userId = AppSettings.getUserId(this);
        status = AppSettings.getCheckState(this);
        cardNo = AppSettings.getCardNo(this);
        cardName = AppSettings.getCardName(this);
        mDialog = LoadingDialog.createDialog(this);
        HDDApplication.getInstance().addActivity(this);
    }

    public void searchRoute(int flag, OnRouteSearchCallback calback, HashMap<String, Double> routeValue) {
        RoutePlanningUtils.toSearchRoute(RootActivity.this, flag, calback, routeValue);
    }
    public void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    /**
     * Starts an explicit intent, with extras added only when a bundle is given.
     */
    public void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    protected void openActivity(String pAction) {
        openActivity(pAction, null);
    }


    /**
     * Starts an implicit intent by action; startActivity throws ActivityNotFoundException when no
     * activity handles it.
     */
    protected void openActivity(String pAction, Bundle pBundle) {
        Intent intent = new Intent(pAction);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    /**
     * The dialog argument only acts as a flag: when non-null, this activity's own mDialog is
     * shown, not the dialog passed in.
     */
    public void sendRequest(LoadingDialog dialog, int connectedId, String params, HttpDataHandlerListener myresult) {
        if (!NetworkUtils.checkNetworkAvailable(this)) {
            // With no network only a toast appears; the listener is not replaced and no request is
            // sent.
            ToastUtils.show(this, "您的网络不稳定，请检查网络连接", Toast.LENGTH_LONG);
        } else {
            if (dialog != null) {
                if (mDialog != null && !mDialog.isShowing()) {
                    // Skips showing while the activity is finishing, when its window may already
                    // be closing.
                    if (!isFinishing()) {
                        mDialog.show();
                    }
                }
            }
            mlistener = myresult;
            HttpUtil.getInstance().sendRequest(connectedId, "http://port.example:88/service.json", params, this);
        }
    }

    /**
     * Same network check as sendRequest but never shows the loading dialog.
     */
    public void sendGetRequest(int connectedId, HttpRequest params, HttpDataHandlerListener myresult) {
        if (!NetworkUtils.checkNetworkAvailable(this)) {
            ToastUtils.show(this, "您的网络不稳定，请检查网络连接", Toast.LENGTH_LONG);
        } else {
            mlistener = myresult;
            HttpUtil.getInstance().sendGetRequest(connectedId, params, this);
        }
    }

    @Override
    public void onResponse(final int connectedId, final Object data) {
        try {
            // Parsing errors from the listener are logged and dropped, so the caller gets no
            // further callback for that response.
            mlistener.setHandlerData(connectedId, data);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("JSON", e.getMessage());
        }
    }


    /**
     * Always hides mDialog; the passed dialog is closed only when data is non-null and it is
     * showing.
     */
    public void dismiss(LoadingDialog dialog, Object data) {
        if (mDialog != null)
            if (mDialog.isShowing())

            {
                mDialog.dismiss();
            }
        if (data != null) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onError(int connectedId, Request request, HttpException e) {
        if (mDialog != null)
            if (mDialog.isShowing())

            {
                mDialog.dismiss();
            }
        // Shown for every failed request, whichever connectedId it had.
        ToastUtils.show(this, getResources().getString(R.string.netError));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity so exit no longer finishes it.
        HDDApplication.getInstance().removeActivity(this);
    }
}
