/*
 * Function object that is true for any string with at least one character.
 */
package com.norbetec.capi.fragment

internal object NonEmptyStringFilter : (String) -> Boolean {
    override fun invoke(value: String): Boolean = value.isNotEmpty()
}
