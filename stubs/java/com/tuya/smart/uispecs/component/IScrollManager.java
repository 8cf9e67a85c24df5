/* Stand-in for the UI kit's scroll coordinator of a pager's pages. */
package com.tuya.smart.uispecs.component;

public interface IScrollManager {
}
