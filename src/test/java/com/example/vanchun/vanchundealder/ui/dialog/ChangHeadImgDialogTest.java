/*
 * A ChangHeadImgDialog on a bare activity hands its listener the clicked row view for the album
 * and camera rows, and closes when cancel is tapped.
 */
package com.example.vanchun.vanchundealder.ui.dialog;

import android.app.Activity;

import com.example.vanchun.vanchundealder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ChangHeadImgDialogTest {
    @Test
    public void albumAndCameraReportTheirRowAndCancelCloses() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<Integer> picked = new ArrayList<>();
        // The listener records row ids in click order. The list comparison checks the order, and
        // that each click called the listener once.
        ChangHeadImgDialog dialog = new ChangHeadImgDialog(activity, row -> picked.add(row.getId()));
        dialog.show();
        dialog.findViewById(R.id.ll_Album).performClick();
        dialog.findViewById(R.id.ll_Photograph).performClick();
        assertEquals(Arrays.asList(R.id.ll_Album, R.id.ll_Photograph), picked);
        // Cancel must dismiss the dialog; the picked list is not checked after this click.
        dialog.findViewById(R.id.ll_cancle).performClick();
        assertFalse(dialog.isShowing());
    }
}
