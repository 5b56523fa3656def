/*
 * Lists the reason strings passed to the constructor and, when one is tapped, hands that string to
 * the callback and closes the dialog.
 */
package com.example.vanchun.vanchundealder.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.vanchun.vanchundealder.ConEvent.TuoPatEntity;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.adapters.TuiPatWhyAdapter;

import java.util.ArrayList;
import java.util.List;

public class TuiPayWhyDialog extends BaseBanParentDialog {
    private ListView listview;
    private List<TuoPatEntity> list;
    private TuiPatWhyAdapter adapter;
    private ContentInterface contentInterface;
    /**
     * Defaults to an empty array, so the constructors that do not take data give the adapter no
     * rows.
     */
    private String[] data = {};


    public TuiPayWhyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected TuiPayWhyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * This is the only constructor that sets the callback and the reason array, both of which the
     * item click uses.
     */
    public TuiPayWhyDialog(Context context, ContentInterface contentInterface, String[] data) {
        super(context);
        this.contentInterface = contentInterface;
        this.data = data;
    }
    public interface ContentInterface {
        void onContentClick(String data);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(R.layout.dialog_tuipay, null);

        setContentView(view);

        init();
    }

    private void init() {
        listview = (ListView) findViewById(R.id.dialog_listview);
        list = new ArrayList<>();
        TuoPatEntity entity = new TuoPatEntity();
        entity.setContent("我不想买了");
        entity.setContent("我忘记使用优惠券了");
        entity.setContent("配送信息填写失误");
        entity.setContent("其他原因");
        list.add(entity);

        // The adapter is built from data alone, so each list position indexes directly into data.
        adapter = new TuiPatWhyAdapter(getContext(), data);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped string is passed on first, and then the dialog is cancelled.
                // contentInterface must be non-null here.
                contentInterface.onContentClick(data[position]);
                cancel();
            }
        });
    }
}
