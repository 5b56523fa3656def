/*
 * Gives every subclass a shared title bar and header. onCreate installs a base layout and looks up
 * its header views; the setContentView overrides then place each subclass layout inside the
 * base_root frame instead of replacing the screen. A subclass must call super.onCreate before its
 * own setContentView, because base_root is looked up there. Public setters toggle the visibility,
 * text and images of header parts. Taps on back, message and edit go to an optional
 * OnBackListener, a login check and the overridable setOnEdit hook.
 */
package com.example.vanchun.vanchundealder.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.vanchun.vanchundealder.Constants;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.example.vanchun.vanchundealder.utils.StringUtil;

public class BaseActivity extends AppCompatActivity {

    private RelativeLayout baseBack;
    private RelativeLayout baseBackgroundTitle;
    private TextView baseTitle;
    public TextView baseTvEdit,baseBtText;
    private LinearLayout baseMsg;
    private LinearLayout baseBaiseMsg;
    public RelativeLayout baseEdit,baseBottom;
    private FrameLayout baseRoot;

    private ImageView imgBaseBack;
    private ImageView imgMsg;
    private ImageView imgBaiMsg;
    private View view01;
    private ImageView ivRightClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls super directly because this class overrides setContentView to add into base_root.
        // It must run before init so the findViewById calls there find the header views.
        super.setContentView(R.layout.activity_base);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        init();
        baseBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A registered OnBackListener replaces finish for taps on the header back button
                // only; the hardware back key is not routed here.
                if(mBackListener != null){
                	mBackListener.onBack();
                }else{
                	finish();
                }
            }
        });
        
        baseMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils newInstance_SPUtils = SPUtils.newInstance(getApplicationContext());
                boolean login = newInstance_SPUtils.getIsLogin();
                // 判断是否登录
                if(login){
                    Intent toMessageCenterIntent = new Intent(BaseActivity.this, MessageActivity.class);
                    startActivity(toMessageCenterIntent);
                }else{
                    Intent intentToLogin = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intentToLogin);
                }

            }
        });


        baseEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards to setOnEdit, which does nothing here, so a subclass that shows the
                // edit area must override it to react.
                setOnEdit();
            }
        });

        ivRightClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes false to Constants.showSystemKeyBoard before finishing.
                Constants.showSystemKeyBoard(BaseActivity.this,baseEdit,false);
                finish();
            }
        });


	}

    private void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

    }

    //初始化view
    private void init() {
    	baseBack=(RelativeLayout) findViewById(R.id.base_back);
    	baseBackgroundTitle=(RelativeLayout) findViewById(R.id.rl_title);
    	baseTitle=(TextView) findViewById(R.id.base_title);
    	baseMsg=(LinearLayout) findViewById(R.id.base_msg);
        baseBaiseMsg=(LinearLayout) findViewById(R.id.base_baise_msg);
        imgBaiMsg= (ImageView) findViewById(R.id.img_bai_msg);
    	baseRoot=(FrameLayout) findViewById(R.id.base_root);
    	imgBaseBack=(ImageView) findViewById(R.id.img_base_back);
        imgMsg=(ImageView) findViewById(R.id.img_msg);
        view01=findViewById(R.id.view01);
        baseEdit=(RelativeLayout) findViewById(R.id.base_edit);
        baseTvEdit=(TextView) findViewById(R.id.tv_edit);
        baseBottom=(RelativeLayout) findViewById(R.id.base_bottom);
        baseBtText=(TextView) findViewById(R.id.tv_bottom);
        ivRightClose= (ImageView) findViewById(R.id.iv_right_close);
    }

    /*添加布局*/
    @Override
    public void setContentView(int layouId) {
        // Inflating with a null parent drops the root layout_* attributes of the subclass layout,
        // so addView gives it FrameLayout defaults, which fill the frame.
        View contentView = LayoutInflater.from(this).inflate(layouId, null);
        // Each call adds one more child, so calling setContentView twice stacks both layouts in
        // the frame.
        baseRoot.addView(contentView);
    }
    /*添加布局*/
    @Override
    public void setContentView(View contentView) {
        baseRoot.addView(contentView);
    }
    
    public void setBaseBackgroundTitle(int color){
    	// Takes a drawable or color resource id, not a color value.
    	baseBackgroundTitle.setBackgroundResource(color);
    }

    /**
     * GONE also frees the title bar's space, so the content below moves up.
     */
    public void setIsShowTitle(boolean flag){
        if (flag){
            baseBackgroundTitle.setVisibility(View.VISIBLE);
        }else{
            baseBackgroundTitle.setVisibility(View.GONE);
        }

    }
    
    public void setBaseBack(int id){
    	imgBaseBack.setBackgroundResource(id);
    }

    /**
     * Toggles the same view01 divider as isShowView.
     */
    public void isShowLine(boolean f){
        if(f){
            view01.setVisibility(View.VISIBLE);
        }else{
            view01.setVisibility(View.GONE);
        }
    }
    
    /*是否显示回退按钮*/
    public void isShowBack(boolean f){
        if(f){
            baseBack.setVisibility(View.VISIBLE);
        }else{
            baseBack.setVisibility(View.GONE);
        }
    }
    
    public void isShowMessage(boolean f){
        if(f){
        	baseMsg.setVisibility(View.VISIBLE);
        }else{
        	baseMsg.setVisibility(View.GONE);
        }
    }
    
    public void isShowRightBottom(boolean f){
    	if (f) {
            baseBottom.setVisibility(View.VISIBLE);
		}else {
            baseBottom.setVisibility(View.GONE);
		}
    }

    public void isShowBaiSeMsg(boolean f){
        if(f){
        	baseBaiseMsg.setVisibility(View.VISIBLE);
        }else{
        	baseBaiseMsg.setVisibility(View.GONE);
        }
    }
    
    public void isShowTitle(boolean f){
        if(f){
        	baseTitle.setVisibility(View.VISIBLE);
        }else{
        	baseTitle.setVisibility(View.GONE);
        }
    }
    
    public void isShowRightClose(boolean f){
        if(f){
        	ivRightClose.setVisibility(View.VISIBLE);
        }else{
        	ivRightClose.setVisibility(View.GONE);
        }
    }
    

    public void setTopTitle(int Id){
    	baseTitle.setText(Id);
    }
    public void setTopTitle(String str){
    	// The text goes through StringUtil.nullToEmpty before display.
    	baseTitle.setText(StringUtil.nullToEmpty(str));
    }
    public void setTopTitleColor(int color){
    	// Expects a color resource id, which getResources().getColor resolves.
    	baseTitle.setTextColor(getResources().getColor(color));
    }
    public void setRightBottomText(String text){
    	baseBtText.setText(text);
    }
    
    public void setRightBtTextColor(int color){
    	baseBtText.setTextColor(getResources().getColor(color));
    }
    
    public void setRightBtEableClick(boolean f){
    	// Only sets the clickable flag of the bottom area; no click listener is attached to it
    	// here.
    	baseBottom.setClickable(f);
    }
    
    public void setMsgImage(int Resources){
    	imgMsg.setBackgroundResource(Resources);
    }
    
    public void setNstrumentMsgImg(int Resources){
    	imgBaiMsg.setImageResource(Resources);
    }

    public void isShowView(boolean f){
        if(f){
        	view01.setVisibility(View.VISIBLE);
        }else{
        	view01.setVisibility(View.GONE);
        }
    }
    public void isShowEdit(boolean f){
        if(f){
        	baseEdit.setVisibility(View.VISIBLE);
        }else{
        	baseEdit.setVisibility(View.GONE);
        }
    }
    
    /**
     * Empty hook called on taps of the header edit area; subclasses override it.
     */
    public void setOnEdit(){}
    
    public void setEditText(String str){
    	baseTvEdit.setText(str);
    }
    
	/*
	 * 回退键监听类中间键
	 */
	private OnBackListener mBackListener;
	/**
	 * Overwrites any earlier listener; passing null restores the default finish.
	 */
	public void setOnBackListener(OnBackListener onBackExecutor) {
		mBackListener = onBackExecutor;
	}
	public interface OnBackListener {
		public void onBack();
	}
	
	private OnDownListener mDownListener;
	public void setOnDownListener(OnDownListener onDownExecutor) {
		mDownListener = onDownExecutor;
	}
	public interface OnDownListener {
		public void onDown();
	}
    
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

}
