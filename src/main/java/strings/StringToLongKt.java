/*
 * Parses a string to a Long in a given radix, and parseLong fixes the radix at 10. It returns null
 * instead of throwing for empty input, a lone or unknown leading sign, a bad digit or a value
 * outside the long range. Digits are accumulated as a negative number so that Long.MIN_VALUE,
 * whose magnitude exceeds Long.MAX_VALUE, fits without overflow, and the sign is flipped at the
 * end for positive input. Overflow is checked before each multiply and each subtract against a
 * limit chosen by the sign.
 */
package strings;

import kotlin.jvm.internal.Intrinsics;

class StringToLongKt extends StringExtensionsKt {
    public static final Long parseLongWithRadix(String str, int radix) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        // A radix outside the range Kotlin accepts throws instead of returning null.
        kotlin.text.CharsKt.checkRadix(radix);
        int length = str.length();
        if (length == 0) {
            return null;
        }
        int start = 0;
        char firstChar = str.charAt(0);
        // Lowest negated value allowed: -Long.MAX_VALUE for positive input, switched to
        // Long.MIN_VALUE when a minus sign is seen.
        long limit = -Long.MAX_VALUE;
        boolean isNegative = true;
        // Only a first character ordered below '0', such as '+' or '-', is checked as a sign; any
        // other goes to the digit loop.
        if (Intrinsics.compare(firstChar, '0') < 0) {
            // A single sign with no digits is rejected.
            if (length == 1) {
                return null;
            }
            if (firstChar == '-') {
                limit = Long.MIN_VALUE;
                start = 1;
            } else {
                if (firstChar != '+') {
                    return null;
                }
                start = 1;
                isNegative = false;
            }
        } else {
            isNegative = false;
        }
        // The value is accumulated as a negative number; -256204778801521550L is Long.MIN_VALUE / 36
        long result = 0L;
        long limitBeforeMul = -256204778801521550L;
        for (int i = start; i < length; i++) {
            int digit = kotlin.text.CharsKt.digitOf(str.charAt(i), radix);
            if (digit < 0) {
                return null;
            }
            // The first time result drops below the conservative bound, the bound is replaced once
            // by the exact limit / radix, and a second drop means the multiply would overflow. For
            // example, "9223372036854775808" reaches -922337203685477580 after 18 digits, so the
            // bound becomes -922337203685477580 and is not passed.
            if (result < limitBeforeMul) {
                if (limitBeforeMul != -256204778801521550L) {
                    return null;
                }
                limitBeforeMul = limit / radix;
                if (result < limitBeforeMul) {
                    return null;
                }
            }
            result *= radix;
            // Tests result - digit < limit without overflowing. In the example,
            // -9223372036854775800 is below -Long.MAX_VALUE + 8, so the result is null, while with
            // a leading minus the limit is Long.MIN_VALUE and -9223372036854775808 is accepted.
            if (result < limit + digit) {
                return null;
            }
            result -= digit;
        }
        // For example, "+42" builds -42 and returns 42, while "-42" returns -42 as it is.
        return isNegative ? Long.valueOf(result) : Long.valueOf(-result);
    }

    public static Long parseLong(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        // Input such as "12a" or "" yields null where Long.parseLong would throw.
        return parseLongWithRadix(str, 10);
    }
}
