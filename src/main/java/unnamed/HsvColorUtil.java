/*
 * Converts between Android color ints, hex text and HSV values packed as fixed-width hex fields.
 * encodeColorAndHsv writes six RGB hex digits, then four hue digits and two each for saturation
 * and value, and parseHsvFromHex reads the HSV part back from those offsets. encodeHsvInts and
 * parseHsvCompact form a second pair with four digits per component.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;

public class HsvColorUtil {




    /**
     * Skips the first six characters. Example: "ff0000" + "0000" + "64" + "64" gives {0, 100,
     * 100}; text that is too short or not hex returns null instead of throwing.
     */
    public static float[] parseHsvFromHex(String rgbhsv) {
        try {
/*
             hhhh
*/
            float h = Integer.parseInt(rgbhsv.substring(6, 10), 16);
/*
             ss
*/
            float s = Integer.parseInt(rgbhsv.substring(10, 12), 16);
/*
             vv
*/
            float v = Integer.parseInt(rgbhsv.substring(12, 14), 16);
            return new float[]{h, s, v};
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * The color digits come from hsv and the trailing fields from hsvValue, so the two inputs are
     * independent; hsv[2] is overwritten in the caller's array.
     */
    public static String encodeColorAndHsv(float[] hsv, int[] hsvValue) {

        // Lifts brightness into 0.1..1.0 so a value of 0 still gives a visible color; 0.5 becomes
        // 0.55.
        hsv[2] = 0.1f + 0.9f * (hsv[2]);

        int i = Color.HSVToColor(hsv);
        String rrggbb = rgbToHex(i);


        String h = toHex4(hsvValue[0]);
        String s = toHex2(hsvValue[1]);
        String v = toHex2(hsvValue[2]);
        String hhhhssvv = h + s + v;


        return rrggbb + hhhhssvv;

    }

    public static int parseColorHex(String colorHex) {
        // Null or empty text yields white. A missing '#' is added, because Color.parseColor needs
        // it.
        if (!TextUtils.isEmpty(colorHex)) {
            if (colorHex.startsWith("#"))
                return Color.parseColor(colorHex);
            else return Color.parseColor("#" + colorHex);
        } else {
            return Color.WHITE;
        }
    }

    public static String hsvToHex(float[] hsv) {
        int i = Color.HSVToColor(hsv);
        return rgbToHex(i);
    }

    public static String rgbToHex(int color) {
        String r = toHex2(Color.red(color));
        String g = toHex2(Color.green(color));
        String b = toHex2(Color.blue(color));

        return r + g + b;

    }


    /**
     * Lowercase and padded to at least two digits, e.g. 10 gives "0a"; values over 255 give longer
     * text and shift the later fields.
     */
    public static String toHex2(int i) {
        return String.format("%02x", i);
    }

    /**
     * E.g. 360 gives "0168".
     */
    public static String toHex4(int i) {
        return String.format("%04x", i);
    }




    /**
     * Needs at least 12 hex characters, e.g. "016803e803e8" gives {360, 1000, 1000}. Bad input
     * throws, unlike parseHsvFromHex.
     */
    public static float[] parseHsvCompact(String hsv) {
        int h = Integer.parseInt(hsv.substring(0, 4), 16);
        int s = Integer.parseInt(hsv.substring(4, 8), 16);
        int v = Integer.parseInt(hsv.substring(8, 12), 16);
        return new float[]{h, s, v};
    }

    public static String encodeHsvInts(int[] hsv) {
        String h = toHex4(hsv[0]);
        String s = toHex4(hsv[1]);
        String v = toHex4(hsv[2]);
        String hhhhssssvvvv = h + s + v;
        return hhhhssssvvvv;
    }


}
