package cn.quavotia.utils;

import java.text.DecimalFormat;

public class DecimalUtils {
    /** A fraction as a percentage: 0.8523 gives "85.23%". */
    public static String decimalToRate(double value) {
        return new DecimalFormat("0.00%").format(value);
    }
}
