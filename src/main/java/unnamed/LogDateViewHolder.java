/*
 * Renders a date header row in the scene log list from a LogStatusBean: day number, localized
 * month name and weekday text. create inflates the row layout and wraps it in the holder. bind
 * fills the three text views, or blanks all of them when the day or month is missing. setMonthText
 * maps a two-digit month string to a month string resource.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.logs.presenter.bean.LogStatusBean;

public class LogDateViewHolder extends RecyclerView.ViewHolder {
    TextView weekendView;
    TextView dayView;
    TextView monthView;
    public LogDateViewHolder(View itemView) {
        super(itemView);
        this.weekendView = itemView.findViewById(R.id.tv_weekend);
        this.dayView = itemView.findViewById(R.id.tv_day);
        this.monthView = itemView.findViewById(R.id.tv_month);
    }

    public void bind(LogStatusBean item) {
        // Month must be non-null here because the switch in setMonthText throws on a null string;
        // an empty day still passes and is shown as is.
        if(null != item.getDay() && null != item.getMonth() && !TextUtils.isEmpty(item.getMonth())){
            dayView.setText(item.getDay());
            setMonthText(itemView.getContext(), monthView, item.getMonth());
            weekendView.setText(item.getWeekend());
        }else {
            // Blanking all three views clears text left by an earlier binding when the holder is
            // reused.
            dayView.setText("");
            monthView.setText("");
            weekendView.setText("");
        }
    }
    public void setMonthText(Context context, TextView monthText, String month) {
        String monthString = "";
        // Matching needs the zero-padded form: "03" gives the March resource, while "3" or "13"
        // falls through to default and leaves the month text empty.
        switch (month) {
            case "01":
                monthString = context.getString(R.string.message_center_jan);
                break;
            case "02":
                monthString = context.getString(R.string.message_center_feb);
                break;
            case "03":
                monthString = context.getString(R.string.message_center_mar);
                break;
            case "04":
                monthString = context.getString(R.string.message_center_apr);
                break;
            case "05":
                monthString = context.getString(R.string.message_center_may);
                break;
            case "06":
                monthString = context.getString(R.string.message_center_jun);
                break;
            case "07":
                monthString = context.getString(R.string.message_center_jul);
                break;
            case "08":
                monthString = context.getString(R.string.message_center_aug);
                break;
            case "09":
                monthString = context.getString(R.string.message_center_sep);
                break;
            case "10":
                monthString = context.getString(R.string.message_center_oct);
                break;
            case "11":
                monthString = context.getString(R.string.message_center_nov);
                break;
            case "12":
                monthString = context.getString(R.string.message_center_dec);
                break;
            default:
                break;
        }
        monthText.setText(monthString);
    }

    public static LogDateViewHolder create(ViewGroup parent) {
        // Inflates with attachToRoot false because the RecyclerView attaches the row itself.
        return new LogDateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.scene_item_log_data, parent, false));
    }
}
