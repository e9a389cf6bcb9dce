/*
 * Formats a map entry as key, full-width colon, value, like "a：b".
 */
package com.norbetec.capi.fragment

internal object EntryToStringMapper : (Map.Entry<String, String>) -> CharSequence {
    override fun invoke(entry: Map.Entry<String, String>): CharSequence = "${entry.key}\uff1a${entry.value}"
}
