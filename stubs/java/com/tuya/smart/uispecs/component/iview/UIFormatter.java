/* Stand-in for the UI kit's value formatter. */
package com.tuya.smart.uispecs.component.iview;

public interface UIFormatter {
    String format(String value);
}
