/*
 * Renders one execution entry in the scene log list: message, time, a status icon and a clickable
 * result label. bind maps executeResult to a label, color and underline. Values 1 and 2 share the
 * gray styling, and any other value shows the failure label underlined in the log font color. Only
 * a failure label forwards a tap to the listener's onDayClick with the item, and
 * LinkMovementMethod is installed so the span receives taps.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.logs.adapter.LogsListAdapter;
import com.tuya.smart.scene.logs.presenter.bean.LogStatusBean;

public class LogReportViewHolder extends RecyclerView.ViewHolder {
    private TextView timeView;
    private TextView contentView;
    private ImageView iconView;
    private View lineView;
    private final TextView resultView;

    public LogReportViewHolder(View itemView) {
        super(itemView);
        timeView = itemView.findViewById(R.id.tv_time);
        contentView = itemView.findViewById(R.id.tv_content);
        iconView = itemView.findViewById(R.id.iv_tag);
        lineView = itemView.findViewById(R.id.view_line);
        resultView = itemView.findViewById(R.id.tv_exec_result);
    }

    public void bind(LogStatusBean item, boolean isShow, LogsListAdapter.OnItemClickListener execResultClickListener) {
        if (item == null) {
            return;
        }
        // When isShow is true the separator keeps its space but is hidden, so the row height stays
        // the same.
        if (isShow) {
            lineView.setVisibility(View.INVISIBLE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }
        contentView.setText(item.getExecuteMessage());
        timeView.setText(item.getDate());
        boolean isUnderLineText;
        int colorResource;
        // Held as final so the click span can read it later; for example, 0 gives the failure
        // text, underlined and clickable.
        final int executeResult = item.getExecuteResult();
        String text = "";
        if (executeResult == 1) {
            text = itemView.getContext().getString(R.string.scene_log_exec_success);
            colorResource = itemView.getContext().getResources().getColor(R.color.gray_81828B);
            isUnderLineText = false;
        } else if (executeResult == 2) {
            text = itemView.getContext().getString(R.string.scene_log_exec_ing);
            colorResource = itemView.getContext().getResources().getColor(R.color.gray_81828B);
            isUnderLineText = false;
        } else {
            text = itemView.getContext().getString(R.string.scene_log_exec_failure);
            colorResource = itemView.getContext().getResources().getColor(R.color.scene_log_font_color);
            isUnderLineText = true;
        }
        SpannableString spanText = new SpannableString(text);
        final boolean finalIsUnderLineText = isUnderLineText;
        // The span covers the whole text, because its start is the length minus the text length,
        // which is zero.
        spanText.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Replaces the link color and underline that the default ClickableSpan styling
                // would apply.
                ds.setColor(colorResource);
                ds.setUnderlineText(finalIsUnderLineText);
            }

            @Override
            public void onClick(View widget) {
                // Repeats the status check so taps on the 1 and 2 labels do nothing; for a failure
                // row the listener must be non-null.
                if (executeResult != 1 && executeResult != 2) {
                    execResultClickListener.onDayClick(item);
                }
            }
        }, spanText.length() - text.length(), spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        resultView.setText(spanText);
        // Without this movement method the ClickableSpan never receives clicks.
        resultView.setMovementMethod(LinkMovementMethod.getInstance());

        // Only 0, 1 and 2 set an icon; another failure value such as 3 keeps the icon from the
        // previous binding.
        if (item.getExecuteResult() == 0) {
            iconView.setImageResource(R.drawable.scene_log_exec_failure);
        } else if (item.getExecuteResult() == 1 || item.getExecuteResult() == 2) {
            iconView.setImageResource(R.drawable.scene_log_exec_success);
        }
    }


    public static LogReportViewHolder create(ViewGroup parent) {
        return new LogReportViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.scene_item_log_report, parent, false));
    }
}
