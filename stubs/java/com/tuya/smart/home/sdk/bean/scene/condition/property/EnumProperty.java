/* Stand-in for the scene SDK's enum condition property: its choices, key to text. */
package com.tuya.smart.home.sdk.bean.scene.condition.property;

import java.util.LinkedHashMap;

public class EnumProperty implements IProperty {
    private String type = "enum";
    private LinkedHashMap<Object, String> enums = new LinkedHashMap<>();

    public String getType() {
        return type;
    }

    public LinkedHashMap<Object, String> getEnums() {
        return enums;
    }

    public void setEnums(LinkedHashMap<Object, String> enums) {
        this.enums = enums;
    }
}
