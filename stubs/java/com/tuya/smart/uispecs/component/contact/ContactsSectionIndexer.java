/* Stand-in for the UI kit's contact-list sections: one section per first letter of the index text. */
package com.tuya.smart.uispecs.component.contact;

import java.util.ArrayList;
import java.util.List;

public class ContactsSectionIndexer {
    private final List<String> titles = new ArrayList<>();

    public ContactsSectionIndexer(List<ContactItemInterface> items) {
        initPositions(items);
    }

    public void initPositions(List<ContactItemInterface> items) {
        titles.clear();
        for (ContactItemInterface item : items) {
            titles.add(getSectionTitle(item.getItemForIndex()));
        }
    }

    public String getSectionTitle(String indexText) {
        return indexText == null || indexText.isEmpty() ? "#" : indexText.substring(0, 1).toUpperCase();
    }

    public boolean isFirstItemInSection(int position) {
        return position == 0 || (position < titles.size() && !titles.get(position).equals(titles.get(position - 1)));
    }
}
