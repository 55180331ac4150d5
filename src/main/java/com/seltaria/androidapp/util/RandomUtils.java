/*
 * Random helpers that each create a new java.util.Random: one builds a digit string of a given
 * length, the other an int in a half-open range.
 */
package com.seltaria.androidapp.util;

import java.util.Random;

public class RandomUtils {


    /**
     * 产生定长度的随机数字字符串
     *
     * @param length 长度
     * @return
     */
    public static String randomDigits(int length) {

        char[] numbers = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '0',};

        // A negative length returns null, and length 0 returns "".
        if (numbers == null || numbers.length == 0 || length < 0) {
            return null;
        }

        StringBuilder sb = new StringBuilder(length);
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            char digit = numbers[random.nextInt(numbers.length)];
            sb.append(digit);
        }
        return sb.toString();
    }

    /**
     * 随机产生由某一个数字呀以下区间的数字
     *
     * @param end
     * @return
     */
    public static int randomIntBelow(int end) {
        return randomIntInRange(0, end);
    }

    /**
     * 产生区间的随机整数
     *
     * @param start 开始数字
     * @param end
     * @return
     */
    public static int randomIntInRange(int start, int end) {
        // start > end gives 0 and start == end gives start. Otherwise the result lies in [start,
        // end): (3, 7) is 3 + nextInt(4), one of 3 to 6. randomIntBelow therefore gives 0 for any
        // end of 0 or less.
        if (start > end) {
            start = 0;
        } else if (start != end) {
            Random random = new Random();
            start = start + random.nextInt(end - start);
        }
        return start;
    }
}
