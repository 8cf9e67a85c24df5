/* Stand-in for the UI kit's dialog content kinds. */
package com.tuya.smart.uispecs.component.dialog.bean;

public enum ContentTypeEnum {
    TYPE_SINGLECHOOSE, TYPE_SEEKBAR, TYPE_COUNT_DOWN, TYPE_COUNT_DOWN_HM,
    TYPE_LIGHT_WHITE_B, TYPE_LIGHT_WHITE_BAT, TYPE_LIGHT_COLOR_OLD, TYPE_LIGHT_COLOR_NEW, TYPE_FOMMATER_NUMBERPICKER
}
