/* Stand-in for the host app's event of this name, posted on the event bus. */
package com.tuyasmart.stencil.event.type;

public class PersonalInfoEventModel {
}
