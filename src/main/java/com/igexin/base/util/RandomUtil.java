package com.igexin.base.util;

import java.util.Random;

public final class RandomUtil {
    private static final Random random = new Random();

    private RandomUtil() {
    }

    // A positive random number of at most the given count of decimal digits.
    public static int getRandomInt(int digits) {
        int bound = 1;
        for (int i = 0; i < digits && bound <= Integer.MAX_VALUE / 10; i++) {
            bound *= 10;
        }
        return random.nextInt(bound - 1) + 1;
    }
}
