/*
 * Shows two choices and a cancel row, colours the row matching the current value red and the other
 * black, and reports the picked value through ContentInterface before closing. The value given to
 * the constructor drives only the colouring. A tap always reports the fixed string of the tapped
 * row, whatever the current value was.
 */
package com.example.vanchun.vanchundealder.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.vanchun.vanchundealder.R;

public class ChangeSexDialog extends BaseBanParentDialog {
    private LinearLayout llBoy, llGril, llCancle;
    private TextView tvNan;
    private TextView tvNv;
    private String currentSex;
    private ContentInterface contentInterface;
    private Context context;

    /**
     * Passes a null context to the base dialog, and currentSex, context and contentInterface stay
     * unset, so init would fail on this instance.
     */
    public ChangeSexDialog() {
        super(null);
    }

    /**
     * sex is the current value and must be non-null; any value other than "男" highlights the "女"
     * row.
     */
    public ChangeSexDialog(Context context, String sex, ContentInterface contentInterface) {
        super(context);
        this.currentSex = sex;
        this.contentInterface = contentInterface;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_change_sex_dialog, null);
        setContentView(view);
        init(view);
    }

    private void init(View view) {
        llBoy = (LinearLayout) view.findViewById(R.id.ll_boy);
        llGril = (LinearLayout) view.findViewById(R.id.ll_gril);
        llCancle = (LinearLayout) view.findViewById(R.id.ll_cancle);

        // These two are looked up through the dialog rather than the inflated view, which works
        // because setContentView has already run in onCreate.
        tvNan = (TextView) this.findViewById(R.id.tvNan);
        tvNv = (TextView) this.findViewById(R.id.tvNv);

        if (currentSex.equals("男")) {
            tvNan.setTextColor(context.getResources().getColor(R.color.red));
            tvNv.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            tvNv.setTextColor(context.getResources().getColor(R.color.red));
            tvNan.setTextColor(context.getResources().getColor(R.color.black));
        }
        // Each choice reports its value first and then cancels, so the callback runs while the
        // dialog is still showing.
        llBoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contentInterface.onContentClick("男");
                cancel();
            }
        });
        llGril.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contentInterface.onContentClick("女");
                cancel();
            }
        });
        // Cancelling here never calls the callback.
        llCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
    }

    /**
     * content is always one of the two literals "男" or "女", matching the tapped row.
     */
    public interface ContentInterface {
        public void onContentClick(String content);
    }
}
