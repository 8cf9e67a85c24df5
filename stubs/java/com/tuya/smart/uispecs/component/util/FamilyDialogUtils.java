/* Stand-in for the UI kit's dialogs: plain AlertDialogs (a choice list, sliders for values and lights, or a custom view) with confirm and cancel. */
package com.tuya.smart.uispecs.component.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.dialog.OnListItemClickListener;
import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeChooseImageBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBackBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeListItem;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeNumberPickerBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypePaletteBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FamilyDialogUtils {

    public interface ConfirmAndCancelListener {
        void onConfirmClick();

        void onCancelClick();
    }

    public static void showDeleteConfirmDialog(Activity activity, String title, String message, final ConfirmAndCancelListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onConfirmClick())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onCancelClick())
                .show();
    }

    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String message, String confirm,
                                                         String cancel, final ConfirmAndCancelListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirm, (d, which) -> {
                    if (listener != null) listener.onConfirmClick();
                })
                .setNegativeButton(cancel, (d, which) -> {
                    if (listener != null) listener.onCancelClick();
                })
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * A dialog showing the given view under the title and message; a blank button text leaves
     * that button out.
     */
    public static Dialog showCustomDialog(Context context, String title, String message, String confirm, String cancel,
                                          boolean cancelable, View contentView, final BooleanConfirmAndCancelListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(contentView).setCancelable(cancelable);
        if (!TextUtils.isEmpty(message)) builder.setMessage(message);
        if (!TextUtils.isEmpty(confirm)) builder.setPositiveButton(confirm, (d, w) -> listener.onConfirm(null));
        if (!TextUtils.isEmpty(cancel)) builder.setNegativeButton(cancel, (d, w) -> listener.onCancel(null));
        return builder.show();
    }

    public static Dialog showConfirmDialog(Activity activity, String title, String message, String confirm,
                                           final ConfirmListener listener) {
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(confirm, (d, w) -> {
                    if (listener != null) listener.onConfirmClick();
                })
                .show();
    }

    public interface ConfirmListener {
        void onConfirmClick();
    }

    public interface SingleChooseListener {
        void onChoose(int which);

        void onCancelClick();
    }

    /**
     * Shows the first page: a single-choice list answers the chosen index, a seek bar or countdown
     * the chosen value, a light page a ContentTypeLightBackBean.
     */
    public static Dialog showBottomTabDialog(Activity activity, List<ContentViewPagerBean> pages, final BooleanConfirmAndCancelListener listener) {
        ContentViewPagerBean page = pages.get(0);
        AbsContentTypeViewBean content = page.getContentTypeViewBean();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(page.getTitle());
        final Object[] answer = new Object[1];
        if (content instanceof ContentTypeSingleChooseBean) {
            ContentTypeSingleChooseBean choose = (ContentTypeSingleChooseBean) content;
            if (choose.getChooseItem() >= 0) answer[0] = choose.getChooseItem();
            builder.setSingleChoiceItems(choose.getItems(), choose.getChooseItem(), (d, which) -> answer[0] = which);
        } else if (content instanceof ContentTypeSeekBarBean) {
            ContentTypeSeekBarBean bar = (ContentTypeSeekBarBean) content;
            builder.setView(slider(activity, bar.getMin(), bar.getMax(), Math.max(1, bar.getStep()), bar.getCurrent(), answer, 0));
        } else if (content instanceof ContentTypeCountDownBean) {
            ContentTypeCountDownBean countDown = (ContentTypeCountDownBean) content;
            builder.setView(slider(activity, countDown.getMinTime(), countDown.getMaxTime(), 1, countDown.getTime(), answer, 0));
        } else if (content instanceof ContentTypeLightBean) {
            final ContentTypeLightBean light = (ContentTypeLightBean) content;
            final Object[] values = {(int) light.getColorCurrent()[0], (int) light.getColorCurrent()[1]};
            LinearLayout sliders = new LinearLayout(activity);
            sliders.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < 2; i++) {
                sliders.addView(slider(activity, light.getColorMin()[i], light.getColorMax()[i], 1, (int) light.getColorCurrent()[i], values, i));
            }
            builder.setView(sliders);
            answer[0] = values;
        }
        builder.setPositiveButton(android.R.string.ok, (d, w) -> {
            Object value = answer[0];
            if (value instanceof Object[]) {
                ContentTypeLightBean light = (ContentTypeLightBean) content;
                int first = (Integer) ((Object[]) value)[0];
                int second = (Integer) ((Object[]) value)[1];
                float[] hsv = {light.getColorCurrent()[0], light.getColorCurrent()[1], light.getColorCurrent()[2]};
                value = new ContentTypeLightBackBean(hsv, new int[]{(int) hsv[0], (int) hsv[1], (int) hsv[2]}, first, second);
            }
            listener.onConfirm(value);
        });
        builder.setNegativeButton(android.R.string.cancel, (d, w) -> listener.onCancel(null));
        return builder.show();
    }

    /**
     * Shows the first page, a number picker whose values the formatter names; confirm answers the
     * picked index.
     */
    public static Dialog showBottomTabDialog(Activity activity, boolean cancelable, List<ContentViewPagerBean> pages,
                                             final BooleanConfirmAndCancelListener listener, NumberPicker.Formatter formatter) {
        ContentViewPagerBean page = pages.get(0);
        ContentTypeNumberPickerBean content = (ContentTypeNumberPickerBean) page.getContentTypeViewBean();
        final NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(content.getMin());
        picker.setMaxValue(content.getMax());
        picker.setFormatter(formatter);
        picker.setValue(content.getCurrent());
        return new AlertDialog.Builder(activity).setTitle(page.getTitle()).setView(picker).setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.onConfirm(picker.getValue()))
                .setNegativeButton(android.R.string.cancel, (d, w) -> listener.onCancel(null))
                .show();
    }

    private static SeekBar slider(Context context, final int min, int max, final int step, int current, final Object[] answer, final int slot) {
        SeekBar bar = new SeekBar(context);
        bar.setMax(Math.max(0, (max - min) / step));
        bar.setProgress((current - min) / step);
        answer[slot] = min + bar.getProgress() * step;
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                answer[slot] = min + progress * step;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return bar;
    }

    public static Dialog showConfirmAndCancelDialog(Context context, String title, String message, String confirmText,
                                                    String cancelText, boolean cancelable, final BooleanConfirmAndCancelListener listener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(confirmText, (d, w) -> listener.onConfirm(null))
                .setNegativeButton(cancelText, (d, w) -> listener.onCancel(null))
                .show();
    }

    public static Dialog showConfirmAndCancelDialog(Context context, String title, String message, final ConfirmListener listener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.onConfirmClick())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * A message with one confirm button; the listener, if any, hears the confirm.
     */
    public static Dialog showConfirmDialog(Context context, String title, String message, String confirmText, final ConfirmListener listener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(confirmText, (d, w) -> {
                    if (listener != null) listener.onConfirmClick();
                })
                .show();
    }

    public static Dialog showBottomChooseDialog(Context context, String[] items, final SingleChooseListener listener) {
        return new AlertDialog.Builder(context)
                .setItems(items, (d, which) -> listener.onChoose(which))
                .setNegativeButton(android.R.string.cancel, (d, w) -> listener.onCancelClick())
                .setOnCancelListener(d -> listener.onCancelClick())
                .show();
    }

    public interface SaveListener {
        boolean onConfirm(String text);

        void onCancel();
    }

    public interface SimpleChooseReturnListener {
        void onChange(Map<Integer, String> chosen);
    }

    /**
     * A text field with save and cancel; the dialog stays open while the listener refuses the text.
     */
    public static Dialog showInputNotEmptyDialog(Activity activity, String title, String message, String hint, String text,
                                                 final SaveListener listener) {
        final EditText input = new EditText(activity);
        input.setHint(hint);
        input.setText(text);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setView(input)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, (d, w) -> listener.onCancel())
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (listener.onConfirm(input.getText().toString())) dialog.dismiss();
        });
        return dialog;
    }

    /**
     * One tab a page (colors, icons or pictures), each a single-choice list of its values with the
     * current one chosen; confirm answers the chosen value of each page, by page index.
     */
    public static Dialog showBottomColorfulTabDialog(Activity activity, List<ContentViewPagerBean> pages,
                                                     final SimpleChooseReturnListener listener) {
        final Map<Integer, String> chosen = new HashMap<>();
        LinearLayout tabs = new LinearLayout(activity);
        tabs.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < pages.size(); i++) {
            final int page = i;
            AbsContentTypeViewBean content = pages.get(i).getContentTypeViewBean();
            final String[] values = content instanceof ContentTypePaletteBean ? ((ContentTypePaletteBean) content).getColors()
                    : ((ContentTypeChooseImageBean) content).getImageUris();
            String current = content instanceof ContentTypePaletteBean ? ((ContentTypePaletteBean) content).getCurrentObject()
                    : ((ContentTypeChooseImageBean) content).getCurrentObject();
            TextView title = new TextView(activity);
            title.setText(pages.get(i).getTitle());
            tabs.addView(title);
            RadioGroup group = new RadioGroup(activity);
            for (int j = 0; j < values.length; j++) {
                RadioButton button = new RadioButton(activity);
                button.setId(View.generateViewId());
                button.setText(values[j]);
                final String value = values[j];
                button.setOnClickListener(v -> chosen.put(page, value));
                group.addView(button);
                if (values[j].equals(current)) {
                    button.setChecked(true);
                    chosen.put(page, value);
                }
            }
            tabs.addView(group);
        }
        return new AlertDialog.Builder(activity).setView(tabs)
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.onChange(chosen))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * The first page's list of items; a tap answers the item (the caller dismisses the dialog).
     */
    public static CustomDialog showBottomTabDialog(Activity activity, boolean cancelable, List<ContentViewPagerBean> pages,
                                                   final OnListItemClickListener listener) {
        ContentViewPagerBean page = pages.get(0);
        final List<ContentTypeListItem.ListItemBean> items = ((ContentTypeListItem) page.getContentTypeViewBean()).getListItemBeans();
        String[] titles = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            titles[i] = items.get(i).getTitle();
        }
        CustomDialog dialog = new CustomDialog(activity);
        dialog.setTitle(page.getTitle());
        dialog.setCancelable(cancelable);
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> listener.onItemClick(items.get(position)));
        dialog.setView(list);
        dialog.show();
        return dialog;
    }

    /**
     * The caller's view with a title, a message and confirm and cancel.
     */
    public static Dialog showBottomCustomDialog(Activity activity, String title, String message, View content,
                                                final ConfirmListener listener) {
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setView(content)
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.onConfirmClick())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
