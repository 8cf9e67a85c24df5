/*
 * Adds spacing around scene rows by reading the bean that AbstractSceneDelegate.bindItem stores in
 * each item view's tag. Smart scenes get 10 on the sides and 6 above and below, and other scene
 * beans get 5 all round, each passed through DensityUtil.dip2px. Views whose tag is not a
 * SmartSceneBean keep the offsets they were passed.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.utils.DensityUtil;

public class SceneItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;

    public SceneItemDecoration(Context context) {
        this.context = context;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Object tag = view.getTag();
        if (null != tag && tag instanceof SmartSceneBean) {
            if (((SmartSceneBean) tag).isSmartScene()) {
                outRect.left = DensityUtil.dip2px(context, 10);
                outRect.right = DensityUtil.dip2px(context, 10);
                outRect.top = DensityUtil.dip2px(context, 6);
                outRect.bottom = DensityUtil.dip2px(context, 6);
            } else {
                outRect.left = DensityUtil.dip2px(context, 5);
                outRect.right = DensityUtil.dip2px(context, 5);
                outRect.top = DensityUtil.dip2px(context, 5);
                outRect.bottom = DensityUtil.dip2px(context, 5);
            }
        }
    }
}
