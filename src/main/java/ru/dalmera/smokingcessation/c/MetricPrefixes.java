package ru.dalmera.smokingcessation.c;

/**
 * Utilities to work with metric prefixes
 */
public final class MetricPrefixes {

    /**
     * International System of Units (SI) prefixes
     *
     */
    public enum MetricPrefix {
        MILLI(0.001),
        /**
         * Handles all the numbers that are in the range of units and up.
         */
        NO_PREFIX(0.0D),
        KILO(1000.0D),
        MEGA(1000000.0D);

        public final double factor;

        MetricPrefix(double factor) {
            this.factor = factor;
        }
    }

    /**
     * Reversed in place below to MEGA, KILO, NO_PREFIX, MILLI so the largest matching prefix wins.
     */
    private static MetricPrefix prefixes[] = MetricPrefix.values();

    static {
        // A simple hack to reverse the prefix array
        MetricPrefix tmp;
        for(int i = 0; i < (prefixes.length / 2); i++) {
            tmp = prefixes[i];
            prefixes[i] = prefixes[prefixes.length - i - 1];
            prefixes[prefixes.length - i - 1] = tmp;
        }
    }

    /**
     * Returns metric prefix to decrease the given number.
     */
    public static MetricPrefix prefixFor(final double number) {
        // For 2500 the order gives KILO (2.5 >= 1); for 0.5 it gives MILLI (500 >= 1).
        for(MetricPrefix prefix : prefixes) {
            if(prefix == MetricPrefix.NO_PREFIX) {
                // This will handle all the numbers that are in the range of units and up.
                if(number >= 1) {
                    return prefix;
                }
            }
            else if((number / prefix.factor) >= 1) {
                return prefix;
            }
        }

        // Reached for zero, negatives and values under 0.001; a positive one still takes MILLI.
        return number > 0 ? MetricPrefix.MILLI : MetricPrefix.NO_PREFIX;
    }

}
