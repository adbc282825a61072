/*
 * Extends a range while nodes belong to a given set of element types, and also lets comments and
 * bad characters pass. Any other node, or the end of input, closes the range without including
 * that node.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import com.intellij.psi.TokenType
import com.intellij.psi.tree.IElementType

class ElementTypeSetContinuePattern @JvmOverloads constructor(
    private val elementTypes: Set<IElementType>,
    role: BlockRole = BlockRole.NOTHING,
    blockConstructor: () -> SqlRangeBlock
) : FlowContinuePattern(role, blockConstructor) {

    override fun input(node: ASTNode?): StepResult {
        val type = node?.elementType
        return when {
            type == null -> StepResult.ACCEPT_EXCLUSIVE
            elementTypes.contains(type) -> StepResult.FORWARD
            type in COMMENT_TYPES -> StepResult.FORWARD
            type == TokenType.BAD_CHARACTER -> StepResult.FORWARD
            else -> StepResult.ACCEPT_EXCLUSIVE
        }
    }

    /**
     * Returns true only for comment and bad-character nodes, which input forwards even though they
     * are not in the set; a null node gives false.
     */
    override fun rollback(node: ASTNode?): Boolean {
        val type = node?.elementType ?: return false
        return type in COMMENT_TYPES || type === TokenType.BAD_CHARACTER
    }
}
