/*
 * Screen for picking face groups for a face recognition condition. presenter.load fills the list
 * through showFaces or showFacesWithConditions. Both split the beans into two lists for the
 * adapter by type, giving blank names a placeholder. The second also turns existing conditions
 * into pre-selected ids. The Next button shows a toast when nothing is chosen; otherwise it saves
 * face conditions and closes, and onDestroy releases the presenter.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.base.toast.ToastNougat;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.FacePersonGroupBean;
import com.tuya.smart.scene.condition.adapter.FaceDetectAdapter;
import com.tuya.smart.scene.condition.view.IFaceDetectView;
import com.tuya.smart.utils.DensityUtil;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.FaceDetectPresenter;

public class FaceDetectActivity extends BaseActivity implements IFaceDetectView {

    private RecyclerView recyclerView;

    private FaceDetectPresenter presenter;

    private FaceDetectAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_face_detect);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        initNextButton();
        setTitle(R.string.scene_select_member);
        initRecyclerView();
        // The adapter is built before the presenter loads, because both show callbacks write into
        // it.
        initPresenter();
    }

    private void initNextButton() {
        TextView next = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<FacePersonGroupBean> chooseBeans = adapter.getSelectedGroups();
                // An empty selection only shows the toast and keeps the screen open.
                if (chooseBeans.size() == 0) {//提示用户选择成员
                    View view = LayoutInflater.from(FaceDetectActivity.this).inflate(R.layout.scene_view_toast, null);
                    TextView tv_suc = (TextView) view.findViewById(R.id.tv_suc);
                    tv_suc.setText(getString(R.string.ty_scene_please_select_member));
                    Toast toast = new Toast(FaceDetectActivity.this);
                    ToastNougat.hook(toast);
                    WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
                    if (manager != null) {
                        int height = manager.getDefaultDisplay().getHeight();
                        int heightInDP = DensityUtil.dip2px(FaceDetectActivity.this, 120);
                        // Same placement rule: half the screen height minus 120 dp converted to
                        // pixels.
                        toast.setGravity(Gravity.TOP, 0, height / 2 - heightInDP);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(view);
                        toast.show();
                    }
                } else {
                    // The conditions are saved before the screen closes.
                    presenter.saveFaceConditions(chooseBeans);
                    finish();
                }
            }
        });
        next.setText(getString(R.string.next));
        // The button gets a content description from a string resource.
        next.setContentDescription(getString(R.string.auto_test_toolbar_menu));
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rcv_face);
        adapter = new FaceDetectAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnItemClickListener(new FaceDetectAdapter.OnFaceDetectItemClickListener() {
            @Override
            public void onItemClick(FacePersonGroupBean bean) {
                // Tapping a row toggles its selection in the adapter.
                adapter.toggleSelect(bean);
            }
        });
    }

    private void initPresenter() {
        presenter = new FaceDetectPresenter(this, this);
        presenter.load();
    }

    @Override
    protected void onDestroy() {
        // Guards against the presenter not having been created yet.
        if (null != presenter) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "FaceDetectActivity";
    }

    @Override
    public void showFaces(ArrayList<FacePersonGroupBean> beans) {
        splitFaceList(beans);
        // The adapter has new lists from setData, so the whole list is redrawn.
        adapter.notifyDataSetChanged();
    }

    private void splitFaceList(ArrayList<FacePersonGroupBean> beans) {
        List<FacePersonGroupBean> knownList = new ArrayList<>();
        List<FacePersonGroupBean> unknownList = new ArrayList<>();
        for (FacePersonGroupBean faceBean : beans) {
            // The placeholder name is written into the bean itself, not a copy.
            if (TextUtils.isEmpty(faceBean.getName())) {
                faceBean.setName(getResources().getString(R.string.scene_unnamed));
            }
            // Only type "GROUP" goes to the first list; every other type, including null, goes to
            // the second.
            if (TextUtils.equals("GROUP", faceBean.getType())) {
                knownList.add(faceBean);
            } else {
                unknownList.add(faceBean);
            }
        }
        adapter.setData(knownList, unknownList);
    }

    @Override
    public void showFacesWithConditions(ArrayList<FacePersonGroupBean> beans, List<SceneCondition> conditions) {
        splitFaceList(beans);
        List<Integer> selectIds = new ArrayList<Integer>();
        for (SceneCondition condition : conditions) {
            List<Object> expr = condition.getExpr();
            // A one-element expression adds id -1. A two-element one adds ids only when its second
            // item is a three-element list. In that case the third element is a comma-separated id
            // string, so "3,7" adds 3 and 7. Any other shape adds nothing. A piece that is not an
            // integer, such as " 7", makes Integer.valueOf throw.
            if (expr.size() == 1) {
                selectIds.add(-1);
            } else if (expr.size() == 2) {
                final List<Object> values = (List<Object>) expr.get(1);
                if (values.size() == 3) {
                    String groupIds = (String) values.get(2);
                    String[] split = groupIds.split(",");
                    for(String id : split){
                        selectIds.add(Integer.valueOf(id));
                    }
                }
            }
        }
        // The ids are applied after splitFaceList has given the adapter its data.
        adapter.setSelectedIds(selectIds);
        adapter.notifyDataSetChanged();
    }
}
