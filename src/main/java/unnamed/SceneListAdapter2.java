/*
 * Joins the title, manual and smart delegates into one RecyclerView adapter and builds the flat
 * item list they draw. updateScenes puts a title row before each non-empty group, and each row is
 * then drawn by the delegate whose isForViewType accepts it. getSpanSizeLookup gives a
 * GridLayoutManager a lookup that sizes those rows.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;

import com.hannesdorfmann.adapterdelegates3.ListDelegationAdapter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.ISceneUIItem;
import com.tuya.smart.scene.base.bean.SceneTitleItemBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.adapter.delegate.OnCreateByTemplateItemListener;

import java.util.ArrayList;
import java.util.List;

public class SceneListAdapter2 extends ListDelegationAdapter<List<ISceneUIItem>> {
    private Context context;
    /**
     * Reads the adapter's current items on every call, so it follows the latest setItems. Only a
     * SmartSceneBean whose isSmartScene() is false gets 1 span. Any other item, a null list or an
     * out-of-range position gets 2.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            if (null != items) {
                if (position >= 0 && position < items.size()) {
                    ISceneUIItem item = items.get(position);
                    if (item instanceof SceneTitleAdapter) {
                        return 2;
                    } else if (item instanceof SmartSceneBean) {
                        if (((SmartSceneBean) item).isSmartScene()) {
                            return 2;
                        } else {
                            return 1;
                        }
                    }
                }
            }

            return 2;
        }
    };


    private List<AbstractSceneDelegate> delegates;

    public SceneListAdapter2(Context context, OnCreateByTemplateItemListener listener) {
        super();
        this.context = context;

        // Delegates are registered in the order createDelegates returns them: title, manual,
        // smart.
        delegates = createDelegates(context, LayoutInflater.from(context),listener);
        for (AbstractSceneDelegate delegate : delegates) {
            delegatesManager.addDelegate(delegate);
        }
    }

    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return spanSizeLookup;
    }

    /**
     * The two lists decide only the order and the headers; each bean is drawn by whichever
     * delegate its own flags select. Example: a null smart list and 3 manual beans give 4 items,
     * the ty_automatic title followed by the three beans.
     */
    public void updateScenes(List<SmartSceneBean> smartBeans, List<SmartSceneBean> manualBeans) {
        List<ISceneUIItem> datas = new ArrayList<>();
        if (null != smartBeans && !smartBeans.isEmpty()) {
            datas.add(new SceneTitleItemBean(context.getString(R.string.scene_ui_one_click_excute)));
            datas.addAll(smartBeans);
        }

        if (null != manualBeans && !manualBeans.isEmpty()) {
            datas.add(new SceneTitleItemBean(context.getString(R.string.ty_automatic)));
            datas.addAll(manualBeans);
        }

        setItems(datas);

    }

    private static List<AbstractSceneDelegate> createDelegates(Context context, LayoutInflater inflater,OnCreateByTemplateItemListener listener) {
        List<AbstractSceneDelegate> delegates = new ArrayList<>();
        delegates.add(new SceneTitleAdapter(context, inflater));
        delegates.add(new ManualSceneDelegate(context, inflater,listener));
        delegates.add(new SmartSceneDelegate(context, inflater,listener));
        return delegates;
    }
}
