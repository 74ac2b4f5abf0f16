package com.qualaro.jdwldriver.activity.main;

import android.os.Bundle;

import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.base.BaseActivity;

/** Shown after the certification form is sent: the application waits for review. */
public class CertificationExamineActivity extends BaseActivity {

    @Override
    public int setContentLayout(Bundle savedInstanceState) {
        return R.layout.activity_certification_examine;
    }

    @Override
    public void InitUI() {
        setTitle("认证审核");
        setLeftImage(R.drawable.nav_back_b);
    }

    @Override
    public void DataToUI() {
    }
}
