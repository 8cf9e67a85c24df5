/*
 * Pages a list of rooms for a ViewPager, showing one RecyclerView of scene devices per room.
 * updateRooms must run first: it replaces the room list, gets or creates one list adapter per room
 * id, and hands each adapter the devices filtered for its room. instantiateItem then builds or
 * reuses a cached page view per position and attaches the adapter of the room at that position.
 * Pages are never released, and adapters stay keyed by room id across updates, so a room that
 * comes back keeps its adapter.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.adapter.SceneDeviceListAdapter;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuyasmart.stencil.adapter.CatchLinearLayoutManager;
import com.tuyasmart.stencil.adapter.IDevListAdapter;
import com.tuyasmart.stencil.bean.RoomUIBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomPagerAdapter extends PagerAdapter {

    /**
     * Held weakly so this adapter does not keep the Activity alive; the inflater, layout managers
     * and list adapters read it when they are created.
     */
    private WeakReference<Activity> activityRef;
    private final LayoutInflater layoutInflater;
    /**
     * Every adapter that createAdapter has made, in creation order; currentAdapter is the latest
     * one.
     */
    private List<SceneDeviceListAdapter> adapters = new ArrayList<>();
    protected List<RecyclerView> roomRecyclerViews;
    protected Map<Long, RecyclerView.Adapter> roomAdapters;
    private List<RoomUIBean> rooms;
    private List<SceneDeviceBean> devices;
    /**
     * Page views by pager position, filled by instantiateItem and read by updateRooms to swap in
     * the right adapter.
     */
    private Map<Integer, RecyclerView> pageViews;
    private SceneDeviceListAdapter currentAdapter;


    private SceneDeviceListAdapter.OnItemClickListener itemClickListener;


    public RoomPagerAdapter(Activity context) {
        activityRef = new WeakReference<>(context);
        layoutInflater = LayoutInflater.from(activityRef.get());
        roomRecyclerViews = new ArrayList<>();
        rooms = new ArrayList<>();
        roomAdapters = new HashMap<>();
        devices = new ArrayList<>();
        pageViews = new HashMap<>();

    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as the key object, so identity is the test.
        return (o == view);
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // pages are cached in pageViews and kept alive
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RecyclerView recyclerView;
        // The cache is keyed by position, not by room id; updateRooms gives each cached page the
        // adapter of the room now at its position.
        if (pageViews.containsKey(position)) {
            recyclerView = pageViews.get(position);
        } else {
            // Inflated with no parent; the layout root is cast to RecyclerView, so the layout's
            // root must be one.
            recyclerView = (RecyclerView) layoutInflater.inflate(R.layout.layout_family_home_dev_list, null);

            initLayoutManager(recyclerView);
            recyclerView.setHasFixedSize(false);

            // Turning off change animations lets an item update rebind in place without the
            // default cross-fade.
            RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);

            // If updateRooms has not yet made an adapter for this room, the page starts empty and
            // gets its adapter on the next updateRooms call.
            if (!rooms.isEmpty() && position < rooms.size() && roomAdapters.containsKey(rooms.get(position).getId())) {
                RecyclerView.Adapter adapter = roomAdapters.get(rooms.get(position).getId());
                recyclerView.setAdapter(adapter);
            }


            pageViews.put(position, recyclerView);
        }
        // A cached page may still be attached to an old container; Android throws when a view that
        // has a parent is added again, so it is detached first.
        if (recyclerView.getParent() != null)
            ((ViewGroup) recyclerView.getParent()).removeView(recyclerView);
        container.addView(recyclerView);
        return recyclerView;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Reads the room list directly, so position must be below getCount().
        return rooms.get(position).getName();
    }


    private void initLayoutManager(RecyclerView recyclerView) {

        CatchLinearLayoutManager layoutManager = new CatchLinearLayoutManager(activityRef.get());
        recyclerView.setLayoutManager(layoutManager);


    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> createAdapter(int deviceCounts, long roomId) {

        // The click listener is applied only if it was set before this call;
        // setOnItemClickListener does not reach adapters already created.
        currentAdapter = new SceneDeviceListAdapter(activityRef.get());
        if (null != itemClickListener) {
            currentAdapter.setOnItemClickListener(itemClickListener);
        }
        adapters.add(currentAdapter);
        return currentAdapter;
    }


    // one adapter per room, reused across updates
    public void updateRooms(List<RoomUIBean> beans, List<SceneDeviceBean> myDevices) {
        rooms.clear();
        rooms.addAll(beans);

        // Example: rooms [A, B] followed by [B]. B keeps its adapter, and the cached page at
        // position 0 is switched from A's adapter to B's.
        for (int pos = 0; pos < rooms.size(); pos++) {

            long roomId = rooms.get(pos).getId();
            RecyclerView.Adapter adapter;
            if (roomAdapters.containsKey(roomId)) {
                adapter = roomAdapters.get(roomId);
            } else {
                adapter = createAdapter(myDevices.size(), roomId);
                roomAdapters.put(roomId, adapter);
            }
            RecyclerView page = pageViews.get(pos);
            // Pages not yet instantiated are skipped here; instantiateItem attaches the adapter
            // when it builds them.
            if (page != null && page.getAdapter() != adapter) {
                page.setAdapter(adapter);
            }


            if (adapter instanceof IDevListAdapter) {
                ((IDevListAdapter) adapter).setData(filterDevicesByRoom(myDevices, rooms.get(pos).getId()));
            }
        }

    }


    public void setOnItemClickListener(SceneDeviceListAdapter.OnItemClickListener listener) {
        itemClickListener = listener;
    }


    // room id -1 takes the whole list; an empty result gets a placeholder bean with dev id "-1"
    public List<SceneDeviceBean> filterDevicesByRoom(List<SceneDeviceBean> list, long roomId) {

        List<SceneDeviceBean> currentRoomList;
        // With room id -1, the input list itself is returned. If it is empty, the placeholder is
        // added to the caller's own list.
        if (roomId == -1) {

            if (list.isEmpty()) {
                SceneDeviceBean sceneDeviceBean = new SceneDeviceBean();
                sceneDeviceBean.setDevId("-1");
                list.add(sceneDeviceBean);
            }
            return list;
        }
        currentRoomList = new ArrayList<>();
        for (SceneDeviceBean uiBean : list) {

            // A device shows up in every room whose id is in its room list, so one device can
            // appear on several pages.
            if (uiBean.getRoomBelongList().contains(roomId)) {
                currentRoomList.add(uiBean);
            }
        }
        if (currentRoomList.isEmpty()) {
            SceneDeviceBean sceneDeviceBean = new SceneDeviceBean();
            sceneDeviceBean.setDevId("-1");
            currentRoomList.add(sceneDeviceBean);
        }
        return currentRoomList;
    }
}
