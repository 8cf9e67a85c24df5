/* Stand-in for the UI kit's list page of a bottom dialog: items with an image, a title and a tag. */
package com.tuya.smart.uispecs.component.dialog.bean;

import android.net.Uri;

import java.util.List;

public class ContentTypeListItem extends AbsContentTypeViewBean {
    private List<ListItemBean> listItemBeans;

    public List<ListItemBean> getListItemBeans() {
        return listItemBeans;
    }

    public void setListItemBeans(List<ListItemBean> listItemBeans) {
        this.listItemBeans = listItemBeans;
    }

    public static class ListItemBean {
        private Uri image;
        private String title;
        private Object tag;
        private boolean disabled;

        public Uri getImage() {
            return image;
        }

        public void setImage(Uri image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public boolean isDisabled() {
            return disabled;
        }

        public void setDisabled(boolean disabled) {
            this.disabled = disabled;
        }
    }
}
