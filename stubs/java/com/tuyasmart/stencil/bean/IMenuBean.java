/* Stand-in for the host app's menu item payload. */
package com.tuyasmart.stencil.bean;

public class IMenuBean {
}
