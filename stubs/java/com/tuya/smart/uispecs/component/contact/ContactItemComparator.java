/* Stand-in for the UI kit's contact-list order: by index text, ignoring case. */
package com.tuya.smart.uispecs.component.contact;

import java.util.Comparator;

public class ContactItemComparator implements Comparator<ContactItemInterface> {
    @Override
    public int compare(ContactItemInterface a, ContactItemInterface b) {
        return String.valueOf(a.getItemForIndex()).compareToIgnoreCase(String.valueOf(b.getItemForIndex()));
    }
}
