/* Stand-in for the host app's message helper. */
package com.tuyasmart.stencil.utils;

import android.os.Message;

public class MessageUtil {

    public static Message getMessage(int what, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        return message;
    }
}
