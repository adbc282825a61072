/*
 * Ends a continuation at a reference expression whose target kind is accepted, keeping that node,
 * and rejects rejected element types.
 */
package com.intellij.sql.formatter.model

import com.intellij.database.model.ObjectKind
import com.intellij.lang.ASTNode
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlReferenceExpression

class EndObjectKindContinuePattern(private val acceptKinds: Set<ObjectKind>,
                                   private val rejectTypes: Set<IElementType>,
                                   role: BlockRole = BlockRole.NOTHING,
                                   blockConstructor: () -> SqlRangeBlock
) : FlowContinuePattern(role, blockConstructor) {
    /**
     * Nodes that are not reference expressions count as ObjectKind.NONE.
     */
    private fun targetKind(node: ASTNode): ObjectKind {
        val referenceExpression : SqlReferenceExpression? = node as? SqlReferenceExpression
        return referenceExpression?.referenceElementType?.targetKind ?: ObjectKind.NONE
    }

    /**
     * The kind check runs before the type check, so an accepted reference wins even if its type is
     * rejected; a null node, meaning the input ran out, ends the range before it.
     */
    override fun input(node: ASTNode?): StepResult {
        return if (node == null) StepResult.ACCEPT_EXCLUSIVE
        else if (acceptKinds.contains(targetKind(node))) StepResult.ACCEPT_INCLUSIVE
        else if (node.elementType in rejectTypes) StepResult.REJECT
        else StepResult.FORWARD

    }
}
