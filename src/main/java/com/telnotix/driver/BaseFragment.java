package com.telnotix.driver;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment{
    protected BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }
}
