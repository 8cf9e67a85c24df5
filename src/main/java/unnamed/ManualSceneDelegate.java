/*
 * Renders manual scene beans as cards. isForViewType accepts SmartSceneBean items whose isManual()
 * is true, onCreateViewHolder inflates scene_list_manual_item into a ManualSceneViewHolder, and
 * bindItem tags the row through the base class before the holder fills it. The holder paints the
 * background, cover color and gradient, icon, title and device count, and shows either the more
 * button or the add button. Taps on the card and on both buttons go to the shared
 * OnCreateByTemplateItemListener, with the bean read back from the tapped view's tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.ISceneUIItem;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.adapter.delegate.OnCreateByTemplateItemListener;
import com.tuya.smart.uispecs.component.AnimCardView;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import java.util.List;

public class ManualSceneDelegate extends AbstractSceneDelegate {

    private OnCreateByTemplateItemListener listener;

    public ManualSceneDelegate(Context context, LayoutInflater layoutInflater, OnCreateByTemplateItemListener listener) {
        super(context, layoutInflater);
        this.listener = listener;
    }

    /**
     * Both checks matter: the list also holds SceneTitleItemBean rows, and smart scenes use the
     * same SmartSceneBean type.
     */
    protected boolean isManualItem(@NonNull List<ISceneUIItem> items, int position) {
        return items.get(position) instanceof SmartSceneBean && ((SmartSceneBean) items.get(position)).isManual();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ManualSceneViewHolder(
                layoutInflater.inflate(R.layout.scene_list_manual_item, parent, false), listener);
    }

    @Override
    protected void bindItem(@NonNull List<ISceneUIItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // Tags itemView with the bean first for SceneItemDecoration. The casts hold because this
        // delegate binds only items its isForViewType accepted, into holders its own
        // onCreateViewHolder built.
        super.bindItem(items, position, holder, payloads);
        ((ManualSceneViewHolder) holder).bind(context, position, (SmartSceneBean) items.get(position));
    }

    public static class ManualSceneViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView sceneBgView;
        private View colorView;
        private View gradientView;
        private SimpleDraweeView iconView;
        private TextView titleView;
        private TextView deviceNumView;
        private ImageView moreView;
        private AnimCardView cardView;
        private ImageView addView;

        private OnCreateByTemplateItemListener listener;

        public ManualSceneViewHolder(View itemView,OnCreateByTemplateItemListener listener) {
            super(itemView);
            sceneBgView = itemView.findViewById(R.id.scene_bg);
            colorView = itemView.findViewById(R.id.view_color);
            gradientView = itemView.findViewById(R.id.view_gradient);
            iconView = itemView.findViewById(R.id.sdv_icon);
            titleView = itemView.findViewById(R.id.tv_title);
            deviceNumView = itemView.findViewById(R.id.tv_device_num);
            moreView = itemView.findViewById(R.id.iv_more);
            cardView = (AnimCardView) itemView.findViewById(R.id.itemLay);
            addView = itemView.findViewById(R.id.iv_recomand_add);

            this.listener = listener;

            // clickListener is a field initializer, and those run before this constructor body, so
            // it is already set here. Listeners are attached once per holder and stay correct
            // across rebinds because each click reads the bean from the view's tag.
            ViewUtil.preventRepeatedClick(cardView, clickListener);
            ViewUtil.preventRepeatedClick(moreView, clickListener);
            ViewUtil.preventRepeatedClick(addView, clickListener);
        }

        public void bind(Context context, int position, SmartSceneBean bean) {

            // Tags are rewritten on every bind so a recycled holder reports the bean it now shows.
            cardView.setTag(bean);
            moreView.setTag(bean);
            addView.setTag(bean);
            if (!TextUtils.isEmpty(bean.getBackground())) {
                Uri uri = Uri.parse(bean.getBackground());
                sceneBgView.setImageURI(uri);
            } else {
                // Resetting to null stops a recycled card from keeping the previous scene's
                // background.
                sceneBgView.setImageURI((Uri) null);
            }

            // Cover color is stored without '#'. An empty value gives "#63A993", and "FF8800"
            // becomes "#FF8800".
            String coverColor = "#";
            if (TextUtils.isEmpty(bean.getCoverColor())) {
                coverColor += "63A993";
            } else {
                coverColor = coverColor + bean.getCoverColor();
            }
            // Color.parseColor throws IllegalArgumentException on a malformed value, and the catch
            // then skips both color views, leaving whatever an earlier bind set. The gradient
            // fades from the cover color to R.color.transparent, left to right.
            try {
                colorView.setBackgroundColor(Color.parseColor(coverColor));
                int[] colors = new int[2];
                colors[0] = Color.parseColor(coverColor);
                colors[1] = context.getResources().getColor(R.color.transparent);
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                gradientView.setBackground(gradientDrawable);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(bean.getCoverIcon())) {
                Uri uri = Uri.parse(bean.getCoverIcon());
                iconView.setImageURI(uri);
                // Icons are tinted white. The else branch clears both the image and the filter so
                // recycled views carry neither.
                iconView.setColorFilter(Color.WHITE);
            } else {
                iconView.setImageURI((Uri) null);
                iconView.clearColorFilter();
            }

            titleView.setText(bean.getName());
            // The count is inserted by plain text replacement of "%s" in the _device string, so a
            // scene with 3 devices puts "3" there.
            deviceNumView.setText(context.getString(R.string._device).replace("%s", String.valueOf(bean.getDeviceNum())));

            // Recommended scenes show the add button instead of the more button. Both buttons go
            // to onTemplateEdit.
            if (bean.isRecommended()) {
                moreView.setVisibility(View.GONE);
                addView.setVisibility(View.VISIBLE);
            } else {
                addView.setVisibility(View.GONE);
                moreView.setVisibility(View.VISIBLE);
            }

            // Geofence scenes get 0.6 alpha and an unclickable card and buttons unless
            // PhoneCodeUtil.isForeginAccount() returns true. All other cases set alpha 1 and make
            // the views clickable, which also undoes a dimmed state left on a recycled holder.
            boolean containGeoFencing = SceneHelper.hasGeofenceCondition(bean.getConditions());
            itemView.setAlpha(containGeoFencing && !PhoneCodeUtil.isForeginAccount() ? 0.6f : 1f);
            cardView.setClickable(!containGeoFencing || PhoneCodeUtil.isForeginAccount());
            moreView.setClickable(!containGeoFencing || PhoneCodeUtil.isForeginAccount());
            addView.setClickable(!containGeoFencing || PhoneCodeUtil.isForeginAccount());

        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Views are matched by id. Card taps pass 0, not the adapter position, and a null
                // listener drops the tap.
                if (v.getId() == cardView.getId()) {
                    if (listener != null)
                        listener.onTemplateClick(0, (SmartSceneBean) v.getTag());
                } else if (v.getId() == moreView.getId() || v.getId() == addView.getId()) {
                    if (listener != null)
                        listener.onTemplateEdit((SmartSceneBean) v.getTag());
                }

            }
        };
    }

    @Override
    protected void onBindViewHolder(@NonNull List<ISceneUIItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        bindItem(items, position, holder, payloads);
    }

    @Override
    protected boolean isForViewType(@NonNull List<ISceneUIItem> items, int position) {
        return isManualItem(items, position);
    }
}
