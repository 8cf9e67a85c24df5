/* Stand-in for the scene SDK's condition property. */
package com.tuya.smart.home.sdk.bean.scene.condition.property;

public interface IProperty extends java.io.Serializable {
}
