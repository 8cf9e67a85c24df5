/* Stand-in for the host app's module entry: the host's router hands a module the route names it registered. */
package com.tuya.smart.api.module;

import android.content.Context;
import android.os.Bundle;

public abstract class ModuleApp {

    public abstract void route(Context context, String target, Bundle bundle, int requestCode);
}
