package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.vanchun.vanchundealder.R;

/**
 * 账户安全: 进入修改密码
 */
public class SecurityActivity extends Activity implements View.OnClickListener {

    private ImageView imgBack;
    private RelativeLayout rlPsw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        imgBack = (ImageView) findViewById(R.id.img_back);
        rlPsw = (RelativeLayout) findViewById(R.id.rl_security_psw);
        imgBack.setOnClickListener(this);
        rlPsw.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_security_psw:
                //修改密码
                Intent intent = new Intent(SecurityActivity.this, ChangePswActivity.class);
                startActivity(intent);
                break;
        }
    }
}
