/* Stand-in for the host app's event contract: receivers of UIUpdateEventModel on the event bus. */
package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.UIUpdateEventModel;

public interface UIUpdateEvent {
    void onEventMainThread(UIUpdateEventModel model);
}
