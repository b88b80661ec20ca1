/*
 * Holds fixed integer constants: five small indices and seven int arrays, all assigned once in the
 * static initializer. Because they are set there rather than at declaration, none is a
 * compile-time constant, so callers read the current values at runtime instead of copying them in.
 * final fixes only the array references; their elements can still be written.
 */
package app.res;

public final class StyleableIds {

    /**
     * The index values used are 0, 1 and 2. INDEX_ZERO_ALT and INDEX_ONE_ALT repeat 0 and 1 under
     * separate names.
     */
    public static final int INDEX_ZERO;

    public static final int INDEX_ONE;

    public static final int INDEX_TWO;

    public static final int INDEX_ZERO_ALT;

    public static final int INDEX_ONE_ALT;

    /**
     * Array lengths are 5, 7, 10, 3, 2, 12 and 2 in declaration order. INDEX_TWO is out of range
     * for the fifth and seventh arrays, which have only indices 0 and 1.
     */
    public static final int[] styleableArrayFirst;

    public static final int[] styleableArraySecond;

    public static final int[] styleableArrayThird;

    public static final int[] styleableArrayFourth;

    public static final int[] styleableArrayFifth;

    public static final int[] styleableArraySixth;

    public static final int[] styleableArraySeventh;

    static {
        INDEX_ZERO = 0;
        INDEX_ONE = 1;
        INDEX_TWO = 2;
        INDEX_ZERO_ALT = 0;
        INDEX_ONE_ALT = 1;
        styleableArrayFirst = new int[]{16843173, 16843551, 16844359, 2130968623, 2130969244};
        styleableArraySecond = new int[]{2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144};
        styleableArrayThird = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969136, 2130969145, 2130969146, 2130969147,
                2130969878};
        // The fifth array repeats the first and third values of the fourth, so the two are not
        // interchangeable by position.
        styleableArrayFourth = new int[]{16842755, 16842960, 16842961};
        styleableArrayFifth = new int[]{16842755, 16842961};
        styleableArraySixth = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                16844049, 16844050, 16844051};
        styleableArraySeventh = new int[]{16843173, 16844052};
    }

}
