/*
 * Presenter for the scene sort screen: it shows manual or local scenes from SceneManagerFacade,
 * forwards order saves and deletions to SceneSortDeleteModel, and turns the model's result codes
 * 1500 to 1503 into view actions and UI update requests.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.model.ISceneSortModel;
import com.tuya.smart.scene.main.view.ISceneSortView;
import com.tuyasmart.stencil.event.EventSender;

import java.util.List;

public class SceneSortPresenter extends BasePresenter {

    private Activity activity;
    private ISceneSortModel sortModel;
    private ISceneSortView view;

    public SceneSortPresenter(Context context, ISceneSortView view) {
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
        sortModel = new SceneSortDeleteModel(context, mHandler);
        this.view = view;
    }

    public void saveSceneOrder(List<SmartSceneBean> list) {
        sortModel.saveSceneOrder(list);
    }

    public void deleteScene(SmartSceneBean smartSceneBean) {
        sortModel.removeSceneFromSort(smartSceneBean);
    }

    public void loadScenesByType(int type) {
        // Type 0 shows the facade's scene beans; any other value shows its local scenes.
        if (type == 0) {
            List<SmartSceneBean> manualSceneBeans = SceneManagerFacade.getInstance().getSceneBeans();
            view.showScenes(manualSceneBeans);
        } else {
            List<SmartSceneBean> smartSceneBeans = SceneManagerFacade.getInstance().getLocalScenes();
            view.showScenes(smartSceneBeans);
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1500: {
                // After the order is saved, the screen closes and a UI update request is broadcast
                // so other screens reload.
                view.finishActivity();
                EventSender.sendUIUpdateRequest();
                break;
            }
            case 1501: {
                view.showToast(R.string.ty_sort_fail);
                break;
            }
            case 1502: {
                // A successful delete shows a toast, marks the sort saved in the view and also
                // broadcasts a UI update request.
                view.showToast(R.string.ty_del_scene_succ);
                view.onSortSaved();
                EventSender.sendUIUpdateRequest();
                break;
            }
            case 1503: {
                Result result = (Result) msg.obj;
                // The failure toast shows the error text carried by the Result.
                view.showToast(result.error);
                break;
            }
            default:
                break;
        }

        // Every message, handled or not, is also passed to the base presenter.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
