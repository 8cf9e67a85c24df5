/*
 * A ListView adapter lists day entries with a checkbox each; the checked rows come from a string
 * holding '1' at each checked position.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

import java.util.ArrayList;

public class WeekdayAdapter extends BaseAdapter {

    /**
     * Each value is passed to TextView.setText(int), so it is read as a string resource id, not as
     * a number to print.
     */
    private ArrayList<Integer> days = new ArrayList<>();
    private String option;

    /**
     * The list is kept as given and nothing is refreshed here; callers must notify the adapter
     * themselves.
     */
    public void setDays(ArrayList<Integer> nameList, String option) {
        this.days = nameList;
        this.option = option;
    }

    private final LayoutInflater inflater;

    public WeekdayAdapter(Activity activity, String option) {
        inflater = LayoutInflater.from(activity);
        this.option = option;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    public Integer getDay(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (null == convertView) {
            view = inflater.inflate(R.layout.scene_list_choose_clock_day, parent, false);
        } else {
            view = convertView;
        }
        TextView day = (TextView) view.findViewById(R.id.tv_weekday);
        day.setText(days.get(position));
        CheckBoxWithAnim checkBox = (CheckBoxWithAnim) view.findViewById(R.id.checkbox);
        checkBox.setClickable(false);
        // The row is tagged with its checkbox so the checkbox can be reached from the row view
        // alone.
        view.setTag(checkBox);
        checkBox.setChecked(false);
        // option must be at least as long as the list, or charAt throws
        // StringIndexOutOfBoundsException.
        if (option.charAt(position) == '1') {
            checkBox.setChecked(true, true);
        }
        view.findViewById(R.id.line_long).setVisibility(View.GONE);
        return view;
    }

    @Override
    public Object getItem(int i) {
        return getDay(i);
    }
}
