/*
 * Shared math constants, with bigConstant parsed as base-16 text once at class load, plus a
 * rounded integer division.
 */
package unnamed;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

public final class BigMath {
    public static final BigInteger bigConstant = new BigInteger(Hdbf8abc0._se_v1("").intern(), 16);
    public static final double LN_10 = Math.log(10);

    /**
     * Dividing at scale 0 makes the quotient a whole number rounded by roundingMode, e.g. 7/2
     * gives 4 with HALF_UP and 3 with DOWN.
     */
    public static BigInteger divideRounded(BigInteger numerator, BigInteger denominator , RoundingMode roundingMode) {
        BigDecimal numeratorBigDecimal = new BigDecimal(numerator);
        BigDecimal denominatorBigDecimal = new BigDecimal(denominator);
        BigDecimal dividedValue
                = numeratorBigDecimal.divide( denominatorBigDecimal, 0,
                roundingMode);
        return dividedValue.toBigIntegerExact();
    }

    public static final double LN_2 = Math.log(2);

}
