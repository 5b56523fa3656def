/*
 * Shows the coupons for an order and returns the user's choice to the activity that started it for
 * a result. The JSON string in the Constants.KDATA extra is parsed into a ShopDisEntity. When its
 * code is "200" and the coupon list is not empty, the coupons fill the list view. Tapping a coupon
 * returns result code 2 with its id and amount. Tapping the rl_coupon layout returns code 3,
 * meaning no coupon. The back image closes the screen without setting a result.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.vanchun.vanchundealder.ConEvent.ShopCouponEntity;
import com.example.vanchun.vanchundealder.ConEvent.ShopDisEntity;
import com.example.vanchun.vanchundealder.ConEvent.ShopDisItemEntity;
import com.example.vanchun.vanchundealder.Constants;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.adapters.ChoiceCouponAdapter;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.google.gson.Gson;

import java.util.List;

public class ChoiceCouponActivity extends Activity{
    private ImageView imgBack;
    private ListView listView;
    private RelativeLayout llCoupon;
    private ChoiceCouponAdapter adapter;
    private String mData;
    private ShopDisItemEntity disItemEntity;
    private ShopDisEntity disEntity;
    private List<ShopCouponEntity> entities;
    private ShopCouponEntity itemEntities;
    private ImageView imgCouponDefault;
    /**
     * Result code sent back: 2 when a coupon row is tapped, 3 when the no-coupon layout is tapped;
     * the initial 0 is never passed to setResult.
     */
    private int resultCode=0;

    private String md51;
    private String md52;
    private OkHttpClientUtils.Param param_sign;
    private OkHttpClientUtils.Param param_MemberName;
    private OkHttpClientUtils.Param param_MemberId;
    private OkHttpClientUtils.Param param_Token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_coupon);
        if(getIntent()!=null){
            mData = getIntent().getStringExtra(Constants.KDATA);
        }
        imgBack = (ImageView) findViewById(R.id.coupon_back);
        listView = (ListView) findViewById(R.id.coupon_listview);
        llCoupon = (RelativeLayout) findViewById(R.id.rl_coupon);
        imgCouponDefault = (ImageView) findViewById(R.id.img_coupon);

        // Everything below depends on this JSON from the caller, and the list is filled only when
        // its code is the string "200".
        disEntity=new Gson().fromJson(mData,ShopDisEntity.class);
        if(disEntity.getCode().equals("200")){
            disItemEntity = disEntity.getData();
            entities = disItemEntity.getCoupons();
            // With an empty coupon list only a toast appears, so no adapter or item listener is
            // set and the list stays blank.
            if(entities.size()!=0){
                adapter = new ChoiceCouponAdapter(this, entities);
                listView.setAdapter(adapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        resultCode =2;
                        // The intent only carries result data; setResult does not start
                        // SureConfirmDetailActivity, it hands the extras back to the caller's
                        // onActivityResult.
                        Intent intent = new Intent(ChoiceCouponActivity.this,SureConfirmDetailActivity.class);
                        intent.putExtra("idsStr",entities.get(position).getId());
                        intent.putExtra("price",entities.get(position).getCoupon_amount());
                        setResult(resultCode,intent);
                        finish();
                    }
                });
            }else{
                Toast.makeText(this,"网络不给力",Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(this,disEntity.getMessage(),Toast.LENGTH_SHORT).show();
        }

        llCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 3 with an empty "idsStr" and a "price" of "0" tells the caller that no
                // coupon is applied, which it can tell apart from a real selection.
                resultCode =3;
                Intent intent = new Intent(ChoiceCouponActivity.this,SureConfirmDetailActivity.class);
                intent.putExtra("idsStr","");
                intent.putExtra("price","0");
                setResult(resultCode,intent);
                finish();
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish without setResult, so the caller receives Activity.RESULT_CANCELED and no
                // data intent.
                finish();
            }
        });
    }
}
