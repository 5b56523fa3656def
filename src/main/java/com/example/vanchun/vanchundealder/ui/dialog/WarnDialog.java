/*
 * Shows a confirm/cancel prompt whose text is chosen by an integer tag, and reports only a confirm
 * tap to a PriorityListener. onCreate inflates the layout, binds the views through init and fills
 * in the text by tag. It then routes both buttons to onClick, which closes the dialog in either
 * case.
 */
package com.example.vanchun.vanchundealder.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.vanchun.vanchundealder.R;

public class WarnDialog extends BaseDialog implements View.OnClickListener{
    private Context context;
    private TextView dialogTitle;
    private TextView dialogContent;
    private Button btCancel;
    private Button btConfirm;
    private BaseDialog.PriorityListener listener;
    /**
     * Defaults to empty, so a tag 6 dialog built with the four-argument constructor shows an empty
     * content line.
     */
    private String telNo="";
	/**
	 * Chooses the message in onCreate. Tags 1 to 5 pick fixed prompts, and 6 shows telNo under a
	 * call title. Any other value keeps the text from the layout.
	 */
	private int tag;
    public WarnDialog(Context context,int theme,int tag,PriorityListener listener){
        super(context,theme);
        this.context = context;
		this.tag=tag;
        this.listener = listener;
    }
    public WarnDialog(Context context,int theme,int tag,String no,PriorityListener listener){
        super(context,theme);
        this.context = context;
        this.tag=tag;
        this.listener = listener;
        this.telNo=no;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.warn_dialog, null);
        setContentView(view);

        // Runs before the tag branches because they write to views that init looks up; before it,
        // those fields are null.
        init();
		if(tag==1){
			dialogContent.setText("确定要将宝贝删除吗？");
		}else if(tag==2){
			dialogContent.setText("确定取消订单吗？");
		}else if(tag==3){
			dialogContent.setText("确认要删除吗？");
		}else if(tag==4){
			dialogContent.setText("确定收货吗？");
		}else if(tag==5){
            dialogContent.setText("请确认信息是否正确？");
        }else if(tag==6){
            dialogTitle.setText("呼叫");
		    dialogContent.setText(telNo);
        }

        btCancel.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
    }

    private void init(){
    	dialogTitle = findViewById(R.id.dialog_title);
        dialogContent = findViewById(R.id.dialog_content);
        btCancel = findViewById(R.id.bt_cancel);
        btConfirm = findViewById(R.id.bt_confirm);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button notifies the listener, always with true. The listener must be
        // non-null for that tap to succeed.
        switch (v.getId()){
            case R.id.bt_confirm:
                listener.refreshPriorityUI(true);
                break;
        }
        // Reached for both buttons: cancel closes with no callback, and confirm closes after the
        // callback.
        this.cancel();
    }
}
