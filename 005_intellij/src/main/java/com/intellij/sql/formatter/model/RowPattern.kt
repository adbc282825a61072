/*
 * Matches a run of nodes described by the matchers list by handing the scan to parseRow and
 * turning the length it returns into a range.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import kotlin.ranges.IntRange

internal class RowPattern(
    applicableState: Byte?,
    resultState: Byte?,
    private val matchers: List<NodeMatcher>,
    override val role: BlockRole,
    producer: () -> SqlBlock,
) : FlowPattern(applicableState, resultState, producer) {

    override fun process(context: SqlFormattingContext, nodes: List<ASTNode>, since: Int): IntRange? {
        val rowLength = parseRow(nodes, since, matchers)
        // A length of 3 from index 4 gives 4..6, and zero means no match.
        return if (rowLength > 0) since..<(since + rowLength) else null
    }

    override fun getDescription(): String = "ROW: ${matchers.joinToString { it.toString() }}"
}
