/* Stand-in for the host's event: a city was chosen. */
package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.PlaceChooseEventModel;

public interface PlaceChooseEvent {
    void onEvent(PlaceChooseEventModel model);
}
