/*
 * Extends a range over any node until an accept type appears, which ends the range without
 * including that node. A reject type aborts with REJECT, and the end of input also closes the
 * range.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import com.intellij.psi.tree.IElementType

class EndExcElementContinuePattern(
    private val acceptTypes: Set<IElementType>,
    private val rejectTypes: Set<IElementType> = emptySet(),
    role: BlockRole,
    blockConstructor: () -> SqlRangeBlock
) : FlowContinuePattern(role, blockConstructor) {

    override fun input(node: ASTNode?): StepResult {
        val type = node?.elementType
        return when {
            type == null -> StepResult.ACCEPT_EXCLUSIVE
            // The accept check comes first, so a type found in both sets ends the range instead of
            // rejecting it.
            acceptTypes.contains(type) -> StepResult.ACCEPT_EXCLUSIVE
            rejectTypes.contains(type) -> StepResult.REJECT
            else -> StepResult.FORWARD
        }
    }
}
