/*
 * Backs the weekday picker for a repeating condition. dayMask is a seven-character string of '0'
 * and '1', where index i matches weekDayNames[i], starting with Sunday. setChooseDays must be
 * called before clicks or adapter refreshes, onDayClicked toggles one character and its checkbox,
 * and returnResult hands the mask back as the activity result.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.base.toast.ToastNougat;
import com.tuya.smart.scene.R;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;
import com.tuya.smart.utils.DensityUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;

public class RepeatDayPresenter extends BasePresenter {
    /**
     * The order must match the mask, so that index 0 of dayMask is Sunday and index 6 is Saturday.
     */
    private static final int[] weekDayNames = new int[]{
            R.string.sunday,
            R.string.monday,
            R.string.tuesday,
            R.string.wednesday,
            R.string.thursday,
            R.string.friday,
            R.string.saturday
    };

    private String dayMask;
    private Activity activity;
    private ArrayList<Integer> weekDayIds;
    /**
     * Compared with effectivePeriod from the intent to decide whether the repeat rule, at least
     * one day, is enforced.
     */
    private int repeatMode = 1;

    private int effectivePeriod;
    private int startIndex = 0;

    public RepeatDayPresenter(Activity activity) {
        this.activity = activity;
        effectivePeriod = this.activity.getIntent().getIntExtra("extra_type_effective_period", 0);
        initDays();
    }

    private void initDays() {
        weekDayIds = new ArrayList<Integer>();

        for (int i = 0; i < 7; i++) {
            weekDayIds.add(weekDayNames[i]);
        }
    }

    public void setChooseDays(String days) {
        dayMask = days;
    }

    /**
     * The row position is the mask index. The checkbox, stored as the view's tag, is animated to
     * the new state and the mask is rebuilt to match.
     */
    public void onDayClicked(View item, int position) {
        CheckBoxWithAnim checkBox = (CheckBoxWithAnim) item.getTag();

        checkBox.setClickable(false);

        char choose = dayMask.charAt(position);
        // Clearing the only selected day is refused: with "0100000", a click at position 1 finds
        // one '1', shows the toast and returns with the mask unchanged.
        if (choose == '1' && countOccurrences(dayMask, "1") == 1) {

            View toast_view = LayoutInflater.from(activity).inflate(R.layout.scene_view_toast, null);
            TextView tv_suc = (TextView) toast_view.findViewById(R.id.tv_suc);

            tv_suc.setText(activity.getString(R.string.scene_no_repeat_selected));

            Toast familyToast = new Toast(activity);
            ToastNougat.hook(familyToast);

            WindowManager winManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            if (null != winManager) {
                int height = winManager.getDefaultDisplay().getHeight();
                //设置toast弹出显示的位置
                familyToast.setGravity(Gravity.TOP, 0, height / 2 - DensityUtil.dip2px(activity, 120));
                familyToast.setDuration(Toast.LENGTH_SHORT);
                familyToast.setView(toast_view);
                familyToast.show();
            }
            return;
        }

        if (effectivePeriod == repeatMode) { //重复条件，最少选择一天
            if (choose == '1' && isSingleSelected(dayMask)) {
                ToastUtil.shortToast(activity, R.string.scene_no_repeat_selected);
                return;
            }
        }

        if (choose == '1') {
            checkBox.setChecked(false, true);
        } else {
            checkBox.setChecked(true, true);

        }
        // Rebuilds the mask around the toggled index: "1000001" clicked at 6 gives prefix
        // "100000", then '0', then substring(7, 7) = "", which is "1000000". The mask must have at
        // least seven characters.
        String prev = dayMask.substring(0, position);
        String last = "";

        if (position < 7) {
            last = dayMask.substring(position + 1, 7);
        }

        dayMask = prev + (choose == '1' ? '0' : '1') + last;
    }

    public void refreshAdapter(WeekdayAdapter adapter) {
        adapter.setDays(weekDayIds, dayMask);
        adapter.notifyDataSetChanged();
    }

    /**
     * Only sets the result; the activity stays open.
     */
    public void returnResult() {
        Intent data = new Intent();
        data.putExtra("extra_choose_day", dayMask);

        activity.setResult(Activity.RESULT_OK, data);
    }

    private boolean isSingleSelected(String dayMask) {
        int count = 0;

        for (int i = 0; i < dayMask.length(); i++) {
            char dayTag = dayMask.charAt(i);
            if (dayTag == '1') {
                count++;
            }
        }

        if (count == 1) {
            return true;
        }
        return false;
    }

    /**
     *
     * @param findStr 要查找的字符串
     * @param originalStr 源字符串
     * @return 在源字符串originalStr中，字串findStr出现的次数
     */
    public static int countOccurrences(String originalStr, String findStr) {
        // Counts matches that do not overlap, because the search resumes after each match: "1111"
        // with "11" gives 2. findStr must be non-empty, since an empty string never moves the
        // index forward.
        int startIndex = 0, count = 0;
        while ((startIndex = originalStr.indexOf(findStr, startIndex)) != -1) {
            startIndex += findStr.length();
            count++;
        }
        return count;
    }
}
