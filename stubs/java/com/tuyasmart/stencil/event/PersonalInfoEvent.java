/* Stand-in for the host app's event contract: receivers of PersonalInfoEventModel on the event bus. */
package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.PersonalInfoEventModel;

public interface PersonalInfoEvent {
    void onEvent(PersonalInfoEventModel model);
}
