/*
 * Lists the session steps that an audit record can be tagged with.
 */
package com.gardedex.audit;

public enum SessionState {
    StartSession,
    SessionTimeout,
    GetNext,
    GetPrevious,
    GotoQuestion,
    SaveData,
    Init,
    NoHand,
    End
}
