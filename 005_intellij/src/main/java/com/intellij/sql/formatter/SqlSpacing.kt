/*
 * Decides whether two adjacent SQL tokens need a space between them to stay separate. A space is
 * required only when the last character of the first token and the first character of the second
 * are both word characters: letters, digits, quotes, backticks or dollar signs. The JvmName
 * annotation exposes these functions to Java as static methods of SqlSpacing.
 */
@file:JvmName("SqlSpacing")

package com.intellij.sql.formatter

import com.intellij.lang.ASTNode
import com.intellij.sql.firstLeaf
import com.intellij.sql.lastLeaf

/** Non-alphanumeric characters that are treated as word characters */
private val WORD_CATEGORY_CHARS = setOf('\'', '"', '`', '$')

fun languageRequiresSpaceBetween(node1: ASTNode, node2: ASTNode): Boolean {
    val leaf1 = node1.lastLeaf()
    val leaf2 = node2.firstLeaf()

    return languageRequiresSpaceBetweenLeafNodes(leaf1, leaf2)
}

fun languageRequiresSpaceBetweenLeafNodes(node1: ASTNode, node2: ASTNode): Boolean {
    val c1 = safeLast(node1.text)
    val c2 = safeFirst(node2.text)

    // A lone "$" token never requires a space after it, so "$" followed by "1" stays "$1".
    if (c1 == '$' && node1.textLength == 1) return false

    return !c1.isWhitespace() && !c2.isWhitespace() && languageRequiresSpacesBetweenChars(c1, c2)
}

private fun languageRequiresSpacesBetweenChars(c1: Char, c2: Char) = isWordCategory(c1) && isWordCategory(c2)

private fun safeFirst(s: String) = if (s.isNotEmpty()) s[0] else '\u0000'

private fun safeLast(s: String): Char {
    val n = s.length
    return if (n > 0) s[n - 1] else '\u0000'
}

private fun isWordCategory(c: Char) = c.isLetterOrDigit() || c in WORD_CATEGORY_CHARS
