/*
 * Fragment base that returns its host activity as a BaseActivity and as the Context.
 */
package com.telnotix.driver;

import android.content.Context;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment{
    protected BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public Context getContext() {
        return getActivity();
    }
}
