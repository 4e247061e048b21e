/*
 * Screen with two text fields and two buttons for setting a deposit password. onCreate sets the
 * layout with plain setContentView, then looks up the views and registers this activity as the
 * click listener for both buttons. onClick only has a case for the return button, which finishes
 * the activity.
 */
package com.telnotix.driver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;

public class SetDepositPwdActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton iv_boundcard_return;
    private Button btn_boundcard_ensure;
    private EditText tv_enteramount;
    private EditText tv_enteramountperson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView is called directly rather than the base class's default-title variant
        // used by other screens.
        setContentView(R.layout.activity_set_depositpwd);
        initView();
        initListener();
    }

    @Override
    public void initListener() {
        iv_boundcard_return.setOnClickListener(this);
        btn_boundcard_ensure.setOnClickListener(this);
    }

    @Override
    public void initView() {
        tv_enteramountperson = (EditText) findViewById(R.id.tv_enteramountperson);
        tv_enteramount = (EditText) findViewById(R.id.tv_enteramount);
        iv_boundcard_return = (ImageButton) findViewById(R.id.iv_boundcard_return);
        btn_boundcard_ensure = (Button) findViewById(R.id.btn_boundcard_ensure);
    }

    @Override
    public void onClick(View v) {
        // Only the return id is matched; clicks on the ensure button fall through the switch and
        // do nothing.
        switch (v.getId()) {
            case R.id.iv_boundcard_return:
                finish();
                break;
        }
    }
}
