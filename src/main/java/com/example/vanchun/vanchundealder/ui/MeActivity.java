package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.R;

/**
 * 关于我们: 应用名称和版本号
 */
public class MeActivity extends Activity {

    private ImageView imgBack;
    private TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvVersion = (TextView) findViewById(R.id.tv_me_version);
        tvVersion.setText("版本号 " + App.getVersion());
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
