package app.questiontype;

/**
 * When an EventStatement runs: Shown when its question was answered on this page, Change when
 * the answer changed.
 */
public enum EventType {
    Change, Shown
}
