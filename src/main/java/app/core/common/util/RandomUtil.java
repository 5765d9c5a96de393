/*
 * Hands out random ints from one Random that every caller in the process shares.
 */
package app.core.common.util;

import java.util.Random;

public class RandomUtil {
    private static final Random RANDOM = new Random();

    /** 0 (inclusive) to bound (exclusive). */
    public static int nextInt(int bound) {
        return RANDOM.nextInt(bound);
    }
}
