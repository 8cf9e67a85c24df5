/*
 * A ListView adapter shows city entries grouped into sections. setItems sorts the list with
 * ContactItemComparator, lets ContactsSectionIndexer record section boundaries from that same
 * order, and then loads it, so adapter positions and indexer positions match. getView wraps each
 * inflated row in a LinearLayout. bindItemView shows a section header only above the first item of
 * each section and hides every header in search mode.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.contact.ContactItemComparator;
import com.tuya.smart.uispecs.component.contact.ContactItemInterface;
import com.tuya.smart.uispecs.component.contact.ContactsSectionIndexer;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CityContactAdapter extends ArrayAdapter<ContactItemInterface> {

    /**
     * Both fields are overwritten on every bind with the children of the row being bound, so they
     * only ever refer to the last bound row's views.
     */
    TextView cityNameView;
    TextView sectionView;
    private int itemLayoutRes;
    private boolean searchMode = false;
    private ContactsSectionIndexer sectionIndexer = null;

    public CityContactAdapter(Context _context, int _resource) {
        super(_context, _resource);
        itemLayoutRes = _resource;
        sectionIndexer = new ContactsSectionIndexer(new ArrayList<ContactItemInterface>());
    }

    public void bindItemView(View parentView, ContactItemInterface item, int position) {

        sectionView = (TextView) parentView.findViewById(R.id.sectionTextView);
        cityNameView = (TextView) parentView.findViewById(com.tuya.smart.scene.R.id.tv_city_name);
        // Items that are not PlaceFacadeBean are left untouched, so a recycled row keeps whatever
        // text it last showed.
        if (item instanceof PlaceFacadeBean) {
            PlaceFacadeBean contactItem = (PlaceFacadeBean) item;
            if (searchMode) {
                sectionView.setVisibility(View.GONE);
            } else {
                if (sectionIndexer.isFirstItemInSection(position)) {
                    String sectionTitle = sectionIndexer.getSectionTitle(item.getItemForIndex());
                    sectionView.setText(sectionTitle);
                    sectionView.setVisibility(View.VISIBLE);
                } else {
                    sectionView.setVisibility(View.GONE);
                }
            }
            cityNameView.setText(contactItem.getCity());
        }
    }

    public void setItems(List<ContactItemInterface> data) {
        // Sorts the caller's list in place. The indexer must see the sorted order because
        // isFirstItemInSection is later queried with adapter positions.
        Collections.sort(data, new ContactItemComparator());
        sectionIndexer.initPositions(data);
        clear();
        addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactItemInterface item = getItem(position);

        LinearLayout parentView;
        if (convertView == null) {
            // A fresh LinearLayout wraps the inflated layout, which is why a recycled convertView
            // can be cast back to LinearLayout.
            parentView = new LinearLayout(getContext());
            String inflater = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater vi;
            vi = (LayoutInflater) getContext().getSystemService(inflater);
            vi.inflate(itemLayoutRes, parentView, true);
        } else {
            parentView = (LinearLayout) convertView;
        }
        bindItemView(parentView, item, position);
        return parentView;
    }

    /**
     * Does not refresh the list; rows pick up the new mode the next time they are bound.
     */
    public void setSearchMode(boolean inSearchMode) {
        searchMode = inSearchMode;
    }

}
