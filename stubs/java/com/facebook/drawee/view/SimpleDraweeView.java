/* Stand-in for the image library's drawee view: a plain ImageView that takes a picture URI (remote pictures are not fetched). */
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SimpleDraweeView extends ImageView {
    private Uri uri;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(Uri uri) {
        this.uri = uri;
        if (uri != null && ("file".equals(uri.getScheme()) || "content".equals(uri.getScheme())
                || "android.resource".equals(uri.getScheme()))) {
            super.setImageURI(uri);
        }
    }

    public void setImageURI(String uriString) {
        setImageURI(uriString == null ? null : Uri.parse(uriString));
    }

    public Uri getImageUri() {
        return uri;
    }
}
