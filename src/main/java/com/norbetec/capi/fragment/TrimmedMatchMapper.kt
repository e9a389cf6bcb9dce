/*
 * Maps a regex match to its matched text with surrounding whitespace trimmed.
 */
package com.norbetec.capi.fragment

import kotlin.text.MatchResult

internal object TrimmedMatchMapper : (MatchResult) -> String {
    override fun invoke(matchResult: MatchResult): String = matchResult.value.trim()
}
