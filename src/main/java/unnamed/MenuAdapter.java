/*
 * List adapter that shows each menu entry as an adaptive item row. It dims disabled entries and
 * entries whose tag is in the selected set, and it shows the subtitle either as text or as a
 * colour swatch. Row views are recycled, so getView resets every visual property on each bind. The
 * nested ViewHolder caches child views in the row's tag to avoid repeated lookups.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tuya.smart.scene.R;
import com.tuya.smart.uispecs.component.AdaptiveItemView;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseAdapter{
    /**
     * Holds only the row view of the last getView call; each call overwrites it.
     */
    private AdaptiveItemView adaptiveItemView;

    private List<MenuBean> menuBeans;
    private Context context;
    private List<String>  selectedTags;

    /**
     * Keeps the caller's list itself, so replaceData clears and refills that same list object.
     */
    public MenuAdapter(Context context, ArrayList<MenuBean> menuBeans) {
        this.menuBeans=menuBeans;
        this.context = context;
        selectedTags=new ArrayList<>();
    }
    public void replaceData(List<MenuBean> menuBeans){
        this.menuBeans.clear();
        this.menuBeans.addAll(menuBeans);
    }
    @Override
    public int getCount() {
        return menuBeans.size();
    }
    /**
     * Tags build up across calls and are never cleared. Adding a tag twice is harmless, since only
     * contains is checked.
     */
    public void addSelectedTags(List<String> list){
        selectedTags.addAll(list);
    }

    @Override
    public Object getItem(int i) {
        return getMenuBean(i);
    }

    public MenuBean getMenuBean(int position) {
        return menuBeans.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.scene_menu_list_item_adaptive, null);
        }
        adaptiveItemView = ViewHolder.findChildView(convertView, R.id.aiv_menu);
        View disableRightView = ViewHolder.findChildView(convertView, R.id.iv_disable_action_right);
        // Recycled rows may have been disabled or dimmed before, so the icon, alpha and arrow are
        // reset before state is applied.
        disableRightView.setVisibility(View.GONE);
        final MenuBean menuBean = getMenuBean(position);
        adaptiveItemView.setTitle(menuBean.getTitle());
        adaptiveItemView.isImgColorMode(false);
        adaptiveItemView.setAlpha(1.0f);
        convertView.setAlpha(1.0f);

        adaptiveItemView.replaceArrow(R.drawable.uispecs_scene_grey_arrow);
        //disabled action
        if (menuBean.isDisable()) {
            // Disabled entries must have numeric tags, or parseLong throws. Tag 12348 dims only
            // the item view to 0.4 and shows the right-side disable icon; any other disabled entry
            // fades the whole row to 0.2.
            if (Long.parseLong(menuBean.getTag()) == 12348L) {
                adaptiveItemView.setAlpha(0.4f);
                adaptiveItemView.hideArrow();
                disableRightView.setVisibility(View.VISIBLE);
            } else {
                convertView.setAlpha(0.2f);
                adaptiveItemView.hideArrow();
            }
        } else {
            if (selectedTags.contains(menuBean.getTag())) {
                adaptiveItemView.hideArrow();
            } else {
                adaptiveItemView.showArrow();
            }
            // A selected enabled entry loses its arrow and fades to 0.2; an unselected one stays
            // at full opacity.
            convertView.setAlpha(selectedTags.contains(menuBean.getTag())?0.2f:1f);
        }

        if (!TextUtils.isEmpty(menuBean.getSubTitle())) {
            String rgb = menuBean.getSubTitle().toString();
            // A subtitle such as "RGB:abc123" becomes a colour filter built from "abc123"; any
            // other subtitle is shown as plain text.
            if (rgb.startsWith("RGB:")) {
                String hexStr = rgb.split("RGB:")[1];
                adaptiveItemView.isImgColorMode(true);
                adaptiveItemView.setImgColorFilter(HsvColorUtil.parseColorHex(hexStr));
            } else {
                adaptiveItemView.isImgColorMode(false);
                adaptiveItemView.setSubtitle(String.valueOf(menuBean.getSubTitle()));
            }
        } else {
            adaptiveItemView.setSubtitle("");
        }
        return convertView;
    }

    public static class ViewHolder {

        /**
         * @param view  List.item
         * @param id    child view id
         * @param <T>   auto cast view
         * @return  child view
         */
        public static <T extends View> T findChildView(View view, int id) {
            // The row's tag must be free for this SparseArray, keyed by view id. findViewById runs
            // once per id per row, and later binds read from the cache.
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }



}
