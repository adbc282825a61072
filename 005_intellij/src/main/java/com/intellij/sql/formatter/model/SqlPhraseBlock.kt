/*
 * Formats a run of keywords and tokens, making each keyword a singleton block. It keeps the
 * source's spacing: a space where the text had a gap and none where it didn't.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Spacing
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_NUMERIC_LITERAL

open class SqlPhraseBlock() : SqlRangeBlock() {
    override fun flowPatterns() = patterns

    override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
        // This keeps a numeric literal joined to a one-character G, K or M suffix in either case,
        // so 512 followed by M stays 512M.
        if (block1.primaryElementType() == SQL_NUMERIC_LITERAL && block2.textRange.length == 1)
            when (Character.toUpperCase(context.text[block2.range.startOffset])) {
                'G', 'K', 'M' -> return context.makeNoSpace()
            }

        val gap = block1.textRange.endOffset < block2.textRange.startOffset
        val keepHereLB = considerLB && context.klb
        // Line breaks are kept only when a subclass turns on considerLB and the context allows it.
        return if (gap) context.makeSpace(keepLB = keepHereLB) else context.makeNoSpace(keepHereLB)
    }

    protected open val considerLB: Boolean get() = false

    override fun tailFormed() = true

    private companion object {
        val patterns = listOf(
            SingletonPattern(null, null, matchAnyKeyword(), BlockRole.NOTHING, { SqlKeyword() })
        )
    }
}
