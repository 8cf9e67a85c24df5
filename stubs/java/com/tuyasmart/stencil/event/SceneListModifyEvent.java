/* Stand-in for the host app's event contract: receivers of SceneListModifyEventModel on the event bus. */
package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.SceneListModifyEventModel;

public interface SceneListModifyEvent {
    void onEvent(SceneListModifyEventModel model);
}
