/*
 * Extends a range over any node until an accept type appears, and includes that terminating node
 * in the range. Reject types give REJECT, and the end of input closes the range exclusively.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import com.intellij.psi.tree.IElementType

class EndIncElementContinuePattern(
    private val acceptTypes: Set<IElementType>,
    private val rejectTypes: Set<IElementType> = emptySet(),
    role: BlockRole,
    blockConstructor: () -> SqlRangeBlock
) : FlowContinuePattern(role, blockConstructor) {

    /**
     * Builds the pattern without a role by passing BlockRole.NOTHING.
     */
    constructor(
        acceptTypes: Set<IElementType>,
        rejectTypes: Set<IElementType> = emptySet(),
        blockConstructor: () -> SqlRangeBlock
    ) : this(acceptTypes, rejectTypes, BlockRole.NOTHING, blockConstructor)

    override fun input(node: ASTNode?): StepResult {
        val type = node?.elementType
        return when {
            // With no node left there is nothing to include, so the range ends exclusively.
            type == null -> StepResult.ACCEPT_EXCLUSIVE
            acceptTypes.contains(type) -> StepResult.ACCEPT_INCLUSIVE
            rejectTypes.contains(type) -> StepResult.REJECT
            else -> StepResult.FORWARD
        }
    }
}
