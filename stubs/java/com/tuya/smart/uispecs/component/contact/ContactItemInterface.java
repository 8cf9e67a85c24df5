/* Stand-in for the UI kit's contact-list item: the text it is sorted and sectioned by. */
package com.tuya.smart.uispecs.component.contact;

public interface ContactItemInterface {
    String getItemForIndex();
}
