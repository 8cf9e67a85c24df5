/*
 * View that lists exception details, each naming an entity, a status and a message.
 */
package com.tuya.smart.scene.logs.view;

import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;

import java.util.List;

public interface ExceptionDetailView {
    void showExceptionDetails(List<ExecExceptionDetail> details);
}
