/* Stand-in for the UI kit's search item: what the search view lists and matches. */
package com.tuya.smart.uispecs.component.searchview;

public interface ISearchBean {
}
