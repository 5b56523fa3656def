/*
 * Lets the user pick a delivery time from two lists: three dates starting today, and whole-hour
 * slots for the selected date. Tapping a slot reports the date value, "-", and the slot value to
 * ContentInterface, then dismisses. "立即配送" reports that literal text, and cancel only dismisses.
 * dateValues/dateLabels and timeValues/timeLabels are parallel lists kept index-aligned, and
 * datePosition records which date the time list currently shows.
 */
package com.example.vanchun.vanchundealder.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.vanchun.vanchundealder.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 送达时间选择（底部弹出）：“立即配送”，或者先选日期（今天起三天）再选时间段。
 * 选择结果通过 ContentInterface 返回：“立即配送”，或 yyyy-MM-dd-HH-mm-ss 格式的时间
 * （第 0~9 位是日期，第 11~18 位是时间，与 DateUtils.getCurrentTime_Today 相同）。
 */
public class RerviceTimeChocieDialog extends BaseBanParentDialog {

    /** 可选的天数（今天、明天、后天） */
    private static final int DAY_COUNT = 3;
    /** 每天第一个和最后一个送达时段（整点） */
    private static final int FIRST_HOUR = 9;
    private static final int LAST_HOUR = 21;

    private Context context;
    private ContentInterface contentInterface;
    private TextView tvNow, tvCancle;
    private ListView lvDate, lvTime;
    private List<String> dateValues = new ArrayList<>();   // yyyy-MM-dd
    private List<String> dateLabels = new ArrayList<>();   // 今天(MM-dd)
    private List<String> timeValues = new ArrayList<>();   // HH-mm-ss
    private List<String> timeLabels = new ArrayList<>();   // HH:mm
    private ArrayAdapter<String> timeAdapter;
    /**
     * Starts at 0 to match setItemChecked(0) and setTimes(0) in init, so a slot tapped before any
     * date is tapped belongs to today.
     */
    private int datePosition = 0;

    public RerviceTimeChocieDialog(Context context, ContentInterface contentInterface) {
        super(context);
        this.context = context;
        this.contentInterface = contentInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.dialog_rervice_time_choice, null);
        setContentView(view);
        init(view);
    }

    private void init(View view) {
        tvNow = (TextView) view.findViewById(R.id.tv_time_now);
        tvCancle = (TextView) view.findViewById(R.id.tv_time_cancle);
        lvDate = (ListView) view.findViewById(R.id.lv_time_date);
        lvTime = (ListView) view.findViewById(R.id.lv_time_hour);

        SimpleDateFormat valueFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        SimpleDateFormat labelFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);
        String[] names = {"今天", "明天", "后天"};
        Calendar calendar = Calendar.getInstance();
        // The calendar moves forward one day per pass. names has exactly DAY_COUNT entries, so
        // raising DAY_COUNT also needs more names.
        for (int i = 0; i < DAY_COUNT; i++) {
            dateValues.add(valueFormat.format(calendar.getTime()));
            dateLabels.add(names[i] + "(" + labelFormat.format(calendar.getTime()) + ")");
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        lvDate.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvDate.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_activated_1, dateLabels));
        lvDate.setItemChecked(0, true);

        // The adapter wraps timeLabels itself, so setTimes refills that list in place and notifies
        // the adapter. The adapter must exist before setTimes(0) runs.
        timeAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, timeLabels);
        lvTime.setAdapter(timeAdapter);
        setTimes(0);

        lvDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                datePosition = position;
                setTimes(position);
            }
        });
        lvTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, a slot value of 15-00-00 gives yyyy-MM-dd-15-00-00, the pattern
                // that DateUtils.dataOne parses.
                contentInterface.onContentClick(dateValues.get(datePosition) + "-" + timeValues.get(position));
                dismiss();
            }
        });
        tvNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentInterface.onContentClick("立即配送");
                dismiss();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 填充某一天的送达时段：整点，从 FIRST_HOUR 到 LAST_HOUR；今天只列出至少一小时以后的时段。
     */
    private void setTimes(int day) {
        timeValues.clear();
        timeLabels.clear();
        int from = FIRST_HOUR;
        if (day == 0) {
            // Today starts at the current hour plus 2, but never before 9. At 14:30 this gives
            // 16:00 to 21:00, six slots. From 20:00 the start is 22 or later, so today's list is
            // empty.
            from = Math.max(FIRST_HOUR, Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2);
        }
        for (int hour = from; hour <= LAST_HOUR; hour++) {
            // Zero-pads single-digit hours, so 9 becomes "09".
            String hh = hour < 10 ? "0" + hour : "" + hour;
            timeValues.add(hh + "-00-00");
            timeLabels.add(hh + ":00");
        }
        timeAdapter.notifyDataSetChanged();
    }

    public interface ContentInterface {
        void onContentClick(String string);
    }
}
