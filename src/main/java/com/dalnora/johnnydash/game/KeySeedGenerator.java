/*
 * Builds seed strings by mapping each position through the fixed indexMap table into an alphabet
 * of letters, digits and punctuation. AesCipher uses it for its key seed.
 */
package com.dalnora.johnnydash.game;

import java.util.Locale;

public class KeySeedGenerator {
    static char[] lowercaseChars = new char[26];
    static char[] digitChars = new char[10];

    // placeholder key material: indices into the alphabet below
    private static final int[] indexMap = {0, 0, 0, 0, 0, 0, 0, 0
            , 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0};

    static {
        // This block must stay above the lowercase and digits fields, since static initializers
        // run in source order and those fields copy the arrays.
        int i = 0;
        for (char c = 'a'; c <= 'z'; c++, i++) {
            lowercaseChars[i] = c;
        }

        i = 0;
        for (char c = '0'; c <= '9'; c++, i++) {
            digitChars[i] = c;
        }

    }

    private static final String lowercase = new String(lowercaseChars).intern();
    private static final String digits = new String(digitChars).intern();
    /**
     * Locale.ENGLISH keeps the uppercase letters independent of the device locale.
     */
    private static final String alphabet = lowercase + lowercase.toUpperCase(Locale.ENGLISH) + digits + " !@#$%^&*()_+={}[]:\"|;'\\',./<>?`~\n";

    public String randomString(int length) {
        StringBuilder result = new StringBuilder(length);
        for (int i = 0; i < length; i++)
            result.append(symbolAt(i));
        return result.toString();
    }

    /**
     * i must be below indexMap.length, or an ArrayIndexOutOfBoundsException is thrown;
     * randomString has the same limit on length.
     */
    public char symbolAt(final int i) {
        return alphabet.charAt(indexMap[i]);
    }

}
