/*
 * Lets the user type a nickname and returns it to the caller with result code 1 and the extra
 * "NiceName". The back image finishes without setting a result, so the caller receives
 * RESULT_CANCELED.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vanchun.vanchundealder.R;

public class ChangeNikeNameActivity extends Activity {
    private EditText etNikeName;
    private ImageView imgback;
    private TextView tvSubmit;
    /**
     * Stays 0 until a non-empty nickname is submitted, then 1 is passed to setResult.
     */
    private int responCode=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nike_name);
        imgback= (ImageView) findViewById(R.id.img_back);
        etNikeName= (EditText) findViewById(R.id.et_nicename);
        tvSubmit= (TextView) findViewById(R.id.tvSubmit);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s=etNikeName.getText().toString();
                Log.e("s",s);
                // Only an empty field is rejected; a name made only of spaces is returned as
                // typed.
                if (s.equals("")||s.length()==0){
                    Toast.makeText(ChangeNikeNameActivity.this,"请输入昵称",Toast.LENGTH_SHORT).show();
                }else {
                    responCode=1;
                    // The caller receives this Intent as result data, and only its "NiceName"
                    // extra is set here.
                    Intent intent=new Intent(ChangeNikeNameActivity.this,EditParentActivity.class);
                    intent.putExtra("NiceName",s);
                    setResult(responCode, intent);
                    finish();
                }
            }
        });
    }
}
