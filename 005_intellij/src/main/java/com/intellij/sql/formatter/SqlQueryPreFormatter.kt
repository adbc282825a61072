/*
 * Rewrites SELECT clauses to match code style settings by recording Change edits instead of
 * editing text. It can insert or remove the AS keyword before column aliases. It can also move
 * commas across a trailing line comment, so the comma either starts the next line or ends the
 * current one. The settings are read once into fields, and processQuery runs the AS pass and then
 * the comma pass over the clause's direct children. Every edit goes into the collection shared
 * with the caller, which applies them later.
 */
package com.intellij.sql.formatter

import com.intellij.psi.PsiElement
import com.intellij.psi.util.elementType
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlTokens

class SqlQueryPreFormatter(settings: SqlCodeStyleSettings, private val changes: MutableCollection<Change>) {
    /**
     * 1 inserts AS, 2 removes it; any other value leaves aliases alone.
     */
    private val useAsWord = settings.SELECT_USE_AS_WORD
    /**
     * KEYWORD_CASE values 1, 2 and 5 fix the spelling; for any other value this is null and the
     * spelling is taken from the query's own keyword case.
     */
    private val AS: String? =
            when (settings.KEYWORD_CASE) {
                1 -> "as"
                2 -> "AS"
                5 -> "As"
                else -> null
            }

    // -1 means the select setting falls back to the query setting
    private val commaPosition = settings.SELECT_EL_COMMA.takeIf { it != -1 } ?: settings.QUERY_EL_COMMA
    /**
     * 1 puts the comma first and 2 puts it last; any other value turns comma processing off
     * entirely.
     */
    private val comma1st = commaPosition == 1
    private val commaLast = commaPosition == 2
    private val commaProcessing = comma1st || commaLast

    fun processQuery(queryElement: PsiElement) {
        if (useAsWord > 0) processQueryForKeywordAS(queryElement)
        if (commaProcessing) processQueryForCommas(queryElement)
    }

    private fun processQueryForKeywordAS(queryElement: PsiElement) {
        // Only direct children of the clause are checked; nested AS expressions are reached when
        // the walk visits their own SELECT clause.
        var e = queryElement.firstChild
        while (e != null) {
            if (e.elementType === SqlCompositeElementTypes.SQL_AS_EXPRESSION) processClauseAS(queryElement, e)
            e = e.nextSibling
        }
    }

    private fun processClauseAS(queryElement: PsiElement, asExpressionElement: PsiElement) {
        val firstChild = asExpressionElement.firstChild ?: return
        when (useAsWord) {
            // insert the missing AS keyword
            1 -> {
                run {
                    // An expression directly followed by an identifier is an alias without AS;
                    // "SELECT a b" gets "AS " inserted at the start of b, giving "a AS b".
                    val s = firstChild.findSubSequence({ it is SqlExpression }, { it.elementType === SqlCompositeElementTypes.SQL_IDENTIFIER })
                                    ?: return@run
                    assert(s.size == 2)
                    val word = AS ?: if (whetherKeywordsUpper(queryElement)) "AS" else "as"
                    val change = Change.insert(s[1].textRange.startOffset, "$word ")
                    changes.add(change)
                }
            }
            // remove the AS keyword
            2 -> {
                run {
                    // Only the AS token itself is deleted, and the whitespace around it stays.
                    val s = firstChild.findSubSequence({ it is SqlExpression }, { it.elementType === SqlCommonKeywords.SQL_AS }, { it.elementType === SqlCompositeElementTypes.SQL_IDENTIFIER })
                                    ?: return@run
                    assert(s.size == 3)
                    val r = s[1].textRange
                    val change = Change.delete(r)
                    changes.add(change)
                }
            }
        }
    }

    private fun processQueryForCommas(queryElement: PsiElement) {
        var begin = queryElement.firstChild ?: return

        if (comma1st) {
            while (true) {
                // A comma placed after a line comment would be commented out, so the comma before
                // the comment is deleted and a newline plus comma is inserted after the comment.
                val s = begin.findSubSequence(
                                        { it is SqlExpression },
                                        { it.elementType === SqlCommonTokens.SQL_COMMA },
                                        { it.elementType === SqlTokens.SQL_LINE_COMMENT },
                                        { it is SqlExpression }) ?: break
                assert(s.size == 4)
                val ch1 = Change.delete(s[1].textRange)
                val ch2 = Change.insertAfter(s[2].textRange, "\n,")
                changes.add(ch1)
                changes.add(ch2)
                // Resuming at the second expression lets it also serve as the first expression of
                // the next match; the loop ends when no match remains.
                begin = s[3]
            }
        }

        if (commaLast) {
            while (true) {
                // The mirror case puts ", " before the comment and deletes the comma that followed
                // it, so the comma ends the item's line ahead of the comment.
                val s = begin.findSubSequence(
                                        { it is SqlExpression },
                                        { it.elementType === SqlTokens.SQL_LINE_COMMENT },
                                        { it.elementType === SqlCommonTokens.SQL_COMMA },
                                        { it is SqlExpression }) ?: break
                assert(s.size == 4)
                val ch1 = Change.insertBefore(s[1].textRange, ", ")
                val ch2 = Change.delete(s[2].textRange)
                changes.add(ch1)
                changes.add(ch2)
                begin = s[3]
            }
        }
    }
}
