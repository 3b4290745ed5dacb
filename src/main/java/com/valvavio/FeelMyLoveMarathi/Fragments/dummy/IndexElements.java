/*
 * Computes the id range for one numbered row of the by-number index.
 */
package com.valvavio.FeelMyLoveMarathi.Fragments.dummy;

/**
 * One row of the index: a range of message ids, 50 a row (row 2 is 51 to 100).
 */
public class IndexElements {
    private static final int ROW_SIZE = 50;
    private final int startIndex;
    private final int endIndex;

    public IndexElements(int row) {
        this(row, ROW_SIZE);
    }

    /**
     * The first count ids of the row.
     */
    public IndexElements(int row, int count) {
        // Rows count from 1: row 3 with count 20 gives 101 to 120, and a count of 0 puts the end
        // one below the start.
        startIndex = (row - 1) * ROW_SIZE + 1;
        endIndex = startIndex + count - 1;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }
}
