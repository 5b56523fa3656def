/*
 * Shows a chooser with photograph, album and cancel rows, and hands a tap on either of the first
 * two back to a ContentInterface given at construction. It passes the tapped row view itself, so
 * the caller tells the rows apart by identity. Only the (Context, ContentInterface) constructor
 * stores that callback; the other two leave it null, so the rows on those instances have nothing
 * to report to.
 */
package com.example.vanchun.vanchundealder.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.example.vanchun.vanchundealder.R;

/**
 * Bottom-sheet style dialog for changing the head image; the album and photograph rows report back to
 * the caller with the tapped row, cancel closes it.
 */
public class ChangHeadImgDialog extends BaseBanParentDialog {

    private LinearLayout llPhotograph, llAlbum, llCancle;
    private final int IMAGE_OPEN = 1;
    private ContentInterface contentInterface;
    private Context context;

    public ChangHeadImgDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ChangHeadImgDialog(Context context, ContentInterface contentInfo) {
        super(context);
        contentInterface = contentInfo;
        this.context = context;
    }

    protected ChangHeadImgDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_change_headimg_dialog, null);
        setContentView(view);
        init(view);
    }

    private void init(View view) {
        llPhotograph = (LinearLayout) view.findViewById(R.id.ll_Photograph);
        llAlbum = (LinearLayout) view.findViewById(R.id.ll_Album);
        llCancle = (LinearLayout) view.findViewById(R.id.ll_cancle);
        llPhotograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The dialog stays open after this call, so closing it is up to the callback.
                contentInterface.onContentClick(llPhotograph);

            }
        });

        llAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contentInterface.onContentClick(llAlbum);

            }
        });
        llCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this row closes the dialog from inside the class; it uses cancel, so any
                // cancel listener set on the dialog runs too.
                cancel();
            }
        });
    }

    /**
     * Implemented by the caller; row is llPhotograph or llAlbum, never the cancel row.
     */
    public interface ContentInterface {
        public void onContentClick(LinearLayout row);
    }
}
