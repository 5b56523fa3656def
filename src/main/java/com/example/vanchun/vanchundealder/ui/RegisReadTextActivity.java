/*
 * Shows a text asset, regisread.txt, in a scrolling view, with a back icon that closes the screen.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.vanchun.vanchundealder.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class RegisReadTextActivity extends Activity {

    private TextView tvContent;
    private ImageView imgBack;
    private ScrollView scr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regis_read_text);
        tvContent= (TextView) findViewById(R.id.tvContent);
        imgBack= (ImageView) findViewById(R.id.img_resgis_back);
        scr= (ScrollView) findViewById(R.id.scrollview);
        tvContent.setText(getFromAssets("regisread.txt"));
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Reads the named asset line by line and rebuilds it with "\n" after every line, so "a" then
     * "b" gives "a\nb\n". Any exception is printed and an empty string is returned.
     */
    public String getFromAssets(String fileName){
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName) );
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line="";
            String Result="";
            while((line = bufReader.readLine()) != null)
                Result += line+"\n";
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
