/* Stand-in for the UI kit's dialog content bean: what one page of a bottom dialog shows. */
package com.tuya.smart.uispecs.component.dialog.bean;

public abstract class AbsContentTypeViewBean {
}
