package com.norbetec.capi.bean.questionnary;

/**
 * Where one blank sits in a fill-in-the-blank text: characters start (inclusive) to end
 * (exclusive).
 */
public class AnswerRange {
    public int start;
    public int end;

    public AnswerRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
