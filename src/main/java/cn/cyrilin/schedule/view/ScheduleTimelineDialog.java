/*
 * Builds a full-width bottom dialog in code rather than from a layout: a header row with a title
 * and a close text, then one ScheduleTimeline filled from the schedule data. The list-response
 * constructor converts its answer through toDateData, then runs the same build with fullTime off.
 * Null data still gets a timeline, fed an empty ArtisanScheduleDateData.
 */
package cn.cyrilin.schedule.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.schedule.model.ArtisanScheduleListV31Response;
import cn.cyrilin.schedule.view.subview.ScheduleTimeline;

import com.renvazo.base.artisan.model.ArtisanScheduleDateData;

/**
 * Bottom sheet with an artisan's whole schedule: one ScheduleTimeline row a day for every day the
 * schedule holds (the product page's inline timeline shows only three). fullTime keeps the
 * timeline's wide range column.
 */
public class ScheduleTimelineDialog extends Dialog {

    public ScheduleTimelineDialog(Context context, ArtisanScheduleListV31Response response) {
        // The conversion runs before the delegated constructor, so a null response arrives there
        // as an empty data object, not as null.
        this(context, toDateData(response), false);
    }

    public ScheduleTimelineDialog(Context context, ArtisanScheduleDateData data, boolean fullTime) {
        super(context, R.style.ScheduleDateDialog);
        // Converts 16 dp to pixels for the root padding and the timeline's top margin; density 2.0
        // gives 32 px, and the cast drops any fraction (density 1.33 gives 21).
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.setPadding(pad, pad, pad, pad);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        TextView title = new TextView(context);
        title.setText(R.string.schedule_timeline_title);
        title.setTextColor(0xFF333333);
        title.setTextSize(16);
        // Zero width with weight 1 lets the title fill whatever the close text leaves, which
        // pushes the close text to the right edge.
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(context);
        close.setText(R.string.schedule_date_close);
        close.setTextColor(0xFF666666);
        close.setOnClickListener(v -> dismiss());
        header.addView(close);
        root.addView(header);

        ScheduleTimeline timeline = new ScheduleTimeline(context);
        timeline.fullTime = fullTime;
        timeline.newUi = true;
        ArtisanScheduleDateData schedule = data != null ? data : new ArtisanScheduleDateData();
        timeline.setResponse(schedule);
        // One line per entry of times when there are at least two, so 10 entries give 10 lines;
        // with one entry or none the limit falls back to 7.
        timeline.setMaxLines(schedule.times != null && schedule.times.size() > 1 ? schedule.times.size() : 7);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad;
        root.addView(timeline, lp);
        setContentView(root);

        // Only when a window exists is it moved to the bottom and widened to the full screen
        // width.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    /** The older list answer carries the same date/days/times the timeline reads. */
    public static ArtisanScheduleDateData toDateData(ArtisanScheduleListV31Response response) {
        ArtisanScheduleDateData data = new ArtisanScheduleDateData();
        // A null response or null data part leaves the new object's fields unset; otherwise the
        // three fields are assigned as references, so the lists are shared with the response.
        if (response != null && response.data != null) {
            data.date = response.data.date;
            data.days = response.data.days;
            data.times = response.data.times;
        }
        return data;
    }
}
