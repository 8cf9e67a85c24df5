/* Stand-in for the UI kit's light dialog result: the picked colour (HSV) and the white-light values. */
package com.tuya.smart.uispecs.component.dialog.bean;

public class ContentTypeLightBackBean {
    private final float[] pointHSV;
    private final int[] valueHSV;
    private final int brightness;
    private final int temp;

    public ContentTypeLightBackBean(float[] pointHSV, int[] valueHSV, int brightness, int temp) {
        this.pointHSV = pointHSV;
        this.valueHSV = valueHSV;
        this.brightness = brightness;
        this.temp = temp;
    }

    public float[] getPointHSV() {
        return pointHSV;
    }

    public int[] getValueHSV() {
        return valueHSV;
    }

    public int getBrightness() {
        return brightness;
    }

    public int getTemp() {
        return temp;
    }
}
