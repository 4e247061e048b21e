/*
 * Receives response data with its request code; an implementation may throw JSONException while
 * handling it.
 */
package com.telnotix.okhttp.callback;

import org.json.JSONException;

public interface HttpDataHandlerListener {
    public void setHandlerData(int requestCode, Object respose) throws JSONException;
}
