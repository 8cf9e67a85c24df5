/*
 * Describes how a numeric value is entered and shown: range, unit, scale, step, current value and
 * two bit-flag fields, input type and input style. getValueType adds the two fields into one value
 * type. getFormatter and the is* predicates test single bits of that sum to choose display
 * behaviour.
 */
package com.tuya.smart.scene.base.bean;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.uispecs.component.iview.UIFormatter;

import unnamed.TimeUtil;

public class ShowValueBean {
    private int valueType;

    private int maxValue;
    private int minValue;
    private String unit;
    private int scale;
    private int step;
    private int currentValue;
    /**
     * Each flag is a distinct single bit: the input types are 1, 2, 4 and 8, and the styles are 16
     * and 32.
     */
    public final static int INPUT_TYPE_COUNT_DOWN = 1;
    public final static int INPUT_TYPE_COUNT_DOWN_1 = 1 << 1;
    public final static int INPUT_TYPE_PERCENT = 1 << 2;
    public final static int INPUT_TYPE_PERCENT_1 = 1 << 3;
    public final static int INPUT_STYLE_BRIGHT = 1 << 4;
    public final static int INPUT_STYLE_TEMP = 1 << 5;

    private int intputType;

    public int getIntputType() {
        return intputType;
    }

    public void setIntputType(int intputType) {
        this.intputType = intputType;
    }

    public int getInputStyle() {
        return inputStyle;
    }

    public void setInputStyle(int inputStyle) {
        this.inputStyle = inputStyle;
    }

    private int inputStyle;

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
    }

    public int getValueType() {
        // Addition equals bitwise OR only while intputType holds INPUT_TYPE bits and inputStyle
        // holds INPUT_STYLE bits; for example, 4 + 16 = 20 keeps both bits readable. Every call
        // overwrites valueType.
        valueType = getIntputType() + getInputStyle();
        return valueType;
    }

    /**
     * Bits are tested in a fixed order: count down, count down 1, percent, percent 1. For example,
     * value type 20 (percent 4 plus bright 16) fails the 1 and 2 tests, and 20 & 4 = 4 picks
     * PercentUIFormatter. Style bits alone fall through to CommonUIFormatter.
     */
    public UIFormatter getFormatter(){
        if((getValueType() & INPUT_TYPE_COUNT_DOWN)>0){
            return new CountDownUIFormatter();
        }else if((getValueType() & INPUT_TYPE_COUNT_DOWN_1)>0){
            return new CountDown1UIFormatter();
        }else if((getValueType() & INPUT_TYPE_PERCENT)>0){
            return new PercentUIFormatter();
        }else if((getValueType() & INPUT_TYPE_PERCENT_1)>0){
            return new Percent1UIFormatter();
        }else{
            return new CommonUIFormatter();
        }
    }

    /**
     * An inner, non-static class, so it reads the enclosing bean's scale and unit each time format
     * runs.
     */
    public class  CommonUIFormatter implements UIFormatter{

        @Override
        public String format(String valueStr) {
            // With scale 0 the factor is 1 and the raw string is returned with the unit appended.
            // With scale 1, unit "°C" and "235", the result is 235 / 10 formatted as "23.5°C".
            // valueStr must parse as an int.
            double tranScale = Math.pow(10, scale);
            if (tranScale == 1) {
                return valueStr + unit;
            } else {
                return String.format("%." + scale + "f", Integer.parseInt(valueStr) / tranScale) + unit;
            }
        }
    }
    /**
     * Static and independent of bean state; treats the value as whole seconds and formats it with
     * the application context.
     */
    public static class CountDownUIFormatter implements UIFormatter{
        @Override
        public String format(String valueStr) {
            return TimeUtil.formatCountdownSeconds(MicroContext.getApplication(), Integer.parseInt(valueStr));
        }
    }

    public static class CountDown1UIFormatter implements UIFormatter{
        @Override
        public String format(String valueStr) {

            return TimeUtil.formatCountdownSeconds(MicroContext.getApplication(), Integer.parseInt(valueStr));
        }
    }
    /**
     * Appends "%" without applying scale, so "50" becomes "50%".
     */
    public static class PercentUIFormatter implements UIFormatter{
        @Override
        public String format(String valueStr) {
            return valueStr + "%";
        }
    }

    public static class Percent1UIFormatter implements UIFormatter{
        @Override
        public String format(String valueStr) {
            return valueStr + "%";
        }
    }

    public boolean isCommon(){
        // True only when both flag fields are zero, so their sum is zero.
        return getValueType()==0;
    }


    public boolean isInputStyleBright(){
        return (getValueType()&INPUT_STYLE_BRIGHT)>0;
    }

    public boolean isInputStyleTemp(){
        return (getValueType()&INPUT_STYLE_TEMP)>0;
    }

    public boolean isCountDown(){
        return (getValueType()&INPUT_TYPE_COUNT_DOWN)>0;
    }

    public boolean isCountDown1(){
        return (getValueType()&INPUT_TYPE_COUNT_DOWN_1)>0;
    }

    public boolean isPersent(){
        return (getValueType()&INPUT_TYPE_PERCENT)>0;
    }

    public boolean isPersent1(){
        return (getValueType()&INPUT_TYPE_PERCENT_1)>0;
    }

    /**
     * True when none of the bright, temp, count down or count down 1 bits is set; percent bits are
     * ignored. For example, 4 gives true and 16 gives false.
     */
    public boolean isShowDisplay(){
        return (getValueType()&INPUT_STYLE_BRIGHT)<=0 && (getValueType()&INPUT_STYLE_TEMP)<=0
                && (getValueType()&INPUT_TYPE_COUNT_DOWN)<=0 && (getValueType()&INPUT_TYPE_COUNT_DOWN_1)<=0;
    }
}
