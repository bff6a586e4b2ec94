/*
 * One shared Random for ad-rate draws; it is public and non-final, so it can be replaced.
 */
package app.base.util;

import java.util.Random;

public class RandomSource {
    public static Random random = new Random();
}
