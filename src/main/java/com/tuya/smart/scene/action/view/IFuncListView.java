/*
 * View contract, built on the library's IView, that shows a list of function menu items or an
 * error text instead.
 */
package com.tuya.smart.scene.action.view;

import com.tuya.smart.android.mvp.view.IView;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;

public interface IFuncListView extends IView {
    void showFuncList(ArrayList<MenuBean> funcList);
    void showErrorText(String errorText);
}
