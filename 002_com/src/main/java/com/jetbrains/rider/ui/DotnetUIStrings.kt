package com.jetbrains.rider.ui

/**
 * The text of a .NET UI string as a Swing title or label shows it: the '&' that marks the
 * mnemonic letter in .NET is dropped, and a doubled "&&" (a literal ampersand) becomes one '&'.
 * Example: "&Rename && Move" gives "Rename & Move".
 */
fun String.dotnetUIStringToIdea(): String {
    val result = StringBuilder(length)
    var i = 0
    while (i < length) {
        val c = this[i]
        if (c == '&') {
            val literal = i + 1 < length && this[i + 1] == '&'
            if (literal) result.append('&')
            i += if (literal) 2 else 1
            continue
        }
        result.append(c)
        i++
    }
    return result.toString()
}
