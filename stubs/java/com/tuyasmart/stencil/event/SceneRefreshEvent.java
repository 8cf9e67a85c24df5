/* Stand-in for the host app's event contract: receivers of SceneRefreshModel on the event bus. */
package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.SceneRefreshModel;

public interface SceneRefreshEvent {
    void onEvent(SceneRefreshModel model);
}
