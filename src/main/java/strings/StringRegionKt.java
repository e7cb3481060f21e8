/*
 * Kotlin-style string helpers for region matching and prefix tests, written as static methods that
 * take the receiver string as their first argument. Both public methods throw on a null string
 * through the Intrinsics checks. startsWith$default fills in an omitted ignoreCase argument before
 * delegating to startsWith.
 */
package strings;

import kotlin.jvm.internal.Intrinsics;

class StringRegionKt extends StringToLongKt {
    public static final boolean regionMatches(
            String str,
            int thisOffset,
            String other,
            int otherOffset,
            int length,
            boolean ignoreCase
    ) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Intrinsics.checkNotNullParameter(other, "other");
        // Out-of-range offsets or lengths make String.regionMatches return false rather than
        // throw.
        return !ignoreCase
                ? str.regionMatches(thisOffset, other, otherOffset, length)
                : str.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
    }

    public static final boolean startsWith(String str, String prefix, boolean ignoreCase) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Intrinsics.checkNotNullParameter(prefix, "prefix");
        if (!ignoreCase) {
            return str.startsWith(prefix);
        }
        // Compares the whole prefix at offset 0: for example, ("Hello", "he", true) matches 2
        // chars and returns true, and a prefix longer than str gives false.
        return regionMatches(str, 0, prefix, 0, prefix.length(), ignoreCase);
    }

    public static boolean startsWith$default(String str, String prefix, boolean ignoreCase, int mask, Object marker) {
        // When bit value 2 of mask is set, the passed ignoreCase is replaced by false; for
        // example, mask 2 with true still does a case-sensitive test.
        if ((mask & 2) != 0) {
            ignoreCase = false;
        }
        return startsWith(str, prefix, ignoreCase);
    }
}
