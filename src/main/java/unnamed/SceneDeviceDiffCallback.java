/*
 * Tells DiffUtil how two lists of scene devices differ. Rows count as the same item when their ids
 * are equal, and as unchanged when the beans are equal by equals.
 */
package unnamed;

import android.support.v7.util.DiffUtil;

import com.tuya.smart.scene.base.bean.SceneDeviceBean;

import java.util.List;

public class SceneDeviceDiffCallback extends DiffUtil.Callback {
    private List<SceneDeviceBean> oldList;
    private List<SceneDeviceBean> newList;

    /**
     * Both lists are kept as given, so they must not change while the diff is computed.
     */
    public SceneDeviceDiffCallback(List<SceneDeviceBean> oldList, List<SceneDeviceBean> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Matching by id lets an edited row be reported as changed in place rather than removed
        // and re-inserted.
        return oldList.get(oldItemPosition).getId().equals(newList.get(newItemPosition).getId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));

    }

}
