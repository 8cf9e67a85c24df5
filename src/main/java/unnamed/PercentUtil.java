/*
 * Maps integer dp values in a min..max range to percentages and back, on a 0-100 scale or a 1-100
 * scale, chosen per dp by the schema extension's input type.
 */
package unnamed;

import com.tuyasmart.stencil.bean.SchemaExt;

import java.util.Map;

public class PercentUtil {

    /**
     * Linear and rounded to nearest, e.g. 50 in 0..200 gives 25. The math is in float, so min
     * equal to max gives NaN, which rounds to 0, or infinity.
     */
    public static int valueToPercent(int value, int min, int max) {
        float total = Float.valueOf(max - min);
        float tempNum = value - min;
        float percent = 100 * tempNum / total;
        int percentInt = Math.round(percent);
        return percentInt;

    }

    public static String valueToPercentString(int value, int min, int max) {
        int i = valueToPercent(value, min, max);
        return i + "%";

    }


    /**
     * Integer division truncates: 50% of 0..255 gives 127, so a round trip through valueToPercent
     * may not return the start value.
     */
    public static int percentToValue(int percent, int min, int max) {
        return min + (max - min) * percent / 100;
    }

    /**
     * True only when the map has an entry for dpId whose input type is exactly "percent"; a null
     * map gives false.
     */
    public static boolean isPercentDp(Map<String, SchemaExt> extMap, String dpId) {
        if (null != extMap) {
            SchemaExt schemaExt = extMap.get(dpId);
            if (null != schemaExt && "percent".equals(schemaExt.getInputType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inverse of the 1..100 scale, where 1% is min and 100% is max; 50 in 0..99 gives 49.
     */
    public static int percent1ToValue(int percent, int min, int max) {
        return min + (max - min) * (percent - 1) / 99;
    }
    public static int valueToPercent1(int value, int min, int max) {
        float total = Float.valueOf(max - min);
        float tempNum = value - min;
        // Value at min gives 1 and value at max gives 100.
        float percent = 1+99*tempNum / total;
        int percentInt = Math.round(percent);
        return percentInt;

    }


    public static String valueToPercent1String(int value, int min, int max) {
        int i = valueToPercent1(value, min, max);
        return i + "%";

    }

    /**
     * Same check for "percent1". The two input types differ, so at most one of isPercentDp and
     * isPercent1Dp is true for a dp.
     */
    public static boolean isPercent1Dp(Map<String, SchemaExt> extMap, String dpId) {
        if (null != extMap) {
            SchemaExt schemaExt = extMap.get(dpId);
            if (null != schemaExt && "percent1".equals(schemaExt.getInputType())) {
                return true;
            }
        }
        return false;
    }
}
