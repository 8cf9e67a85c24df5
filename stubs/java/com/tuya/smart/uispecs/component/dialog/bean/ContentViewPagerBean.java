/* Stand-in for the UI kit's bottom dialog page: a title, a content kind and its content bean. */
package com.tuya.smart.uispecs.component.dialog.bean;

public class ContentViewPagerBean {
    private String title;
    private boolean showFooter;
    private ContentTypeEnum contentType;
    private AbsContentTypeViewBean contentTypeViewBean;
    private android.net.Uri iconUri;

    public android.net.Uri getIconUri() {
        return iconUri;
    }

    public void setIconUri(android.net.Uri iconUri) {
        this.iconUri = iconUri;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowFooter() {
        return showFooter;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public ContentTypeEnum getContentType() {
        return contentType;
    }

    public void setContentType(ContentTypeEnum contentType) {
        this.contentType = contentType;
    }

    public AbsContentTypeViewBean getContentTypeViewBean() {
        return contentTypeViewBean;
    }

    public void setContentTypeViewBean(AbsContentTypeViewBean contentTypeViewBean) {
        this.contentTypeViewBean = contentTypeViewBean;
    }
}
