/*
 * Formats a Cassandra table options clause such as WITH CLUSTERING ORDER BY ... AND .... A fixed
 * list of flow patterns splits its children into a leading WITH prefix, clause elements and AND
 * delimiters. configureFormattingAttributes then walks the nested blocks and sets each one's wrap,
 * indent and alignment from its role, so roles must already be assigned when it runs.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.WrapType
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCompositeElementTypes

class CassandraOptionsBlock : SqlNodeBlock() {
    companion object {
        // WITH CLUSTERING ORDER BY (c1 asc, c2 desc, c3 asc)
        private val patterns: List<FlowPattern> = listOf(
            SingletonPattern(
                0, 1, matchType(SqlCommonKeywords.SQL_WITH), BlockRole.PREFIX
            ) { SqlKeyword() }, // with
            SingletonPattern(
                1, 1, matchType(SqlCompositeElementTypes.SQL_CLAUSE), BlockRole.ELEMENT
            ) { SqlUnsortedBlock() }, // clustering order by
            SingletonPattern(
                1, 1, matchType(SqlCommonKeywords.SQL_AND), BlockRole.DELIMITER
            ) { SqlKeyword() } // and
        )
    }

    override fun flowPatterns() = patterns


    override fun defaultChildIndent(block: SqlBlock) = CONTINUATION_INDENT

    override fun configureFormattingAttributes() {
        // All AND delimiters share this one wrap object.
        val sequentWrap = makeWrap(WrapType.NORMAL)
        // WITH and every AND share one right alignment, which lines them up in a column.
        val columnAlignment = makeRightAlignment()
        for (b in nestedBlocks) {
            when (b.role) {
                BlockRole.PREFIX -> {
                    b.myWrap = null
                    b.myIndent = NONE_INDENT
                    b.myAlign = columnAlignment
                }
                BlockRole.DELIMITER -> {
                    b.myWrap = sequentWrap
                    b.myIndent = NORMAL_INDENT
                    b.myAlign = columnAlignment
                }
                else -> {
                    b.myWrap = null
                    b.myIndent = b.myIndent
                    b.myAlign = b.myAlign
                }
            }
        }
    }
}
