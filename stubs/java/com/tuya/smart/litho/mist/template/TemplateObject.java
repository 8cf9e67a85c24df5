/* Stand-in for the template renderer's state object: the values a template binds to. */
package com.tuya.smart.litho.mist.template;

import java.util.HashMap;

public class TemplateObject extends HashMap<String, Object> {
}
