/*
 * Takes nodes one at a time through input and moves forward until it meets a top-level separator,
 * an unbalanced closing parenthesis or the end of input. It then accepts without the current node.
 * The parentheses field carries the nesting depth between calls.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlCommonTokens

internal class SeparatorContinuePattern @JvmOverloads constructor(
    private val separatorTypes: Set<IElementType>,
    role: BlockRole = BlockRole.NOTHING,
    blockConstructor: () -> SqlRangeBlock,
) : FlowContinuePattern(role, blockConstructor) {

    private var parentheses = 0

    override fun input(node: ASTNode?): StepResult {
        val type = node?.elementType
        return if (type == null) {
            StepResult.ACCEPT_EXCLUSIVE
        } else {
            when (type) {
                SqlCommonTokens.SQL_LEFT_PAREN -> {
                    parentheses += 1
                    StepResult.FORWARD
                }

                SqlCommonTokens.SQL_RIGHT_PAREN -> {
                    parentheses -= 1
                    // Going below zero means this parenthesis closes an enclosing group, so the
                    // run ends before it.
                    if (parentheses < 0) StepResult.ACCEPT_EXCLUSIVE else StepResult.FORWARD
                }

                else -> {
                    if (separatorTypes.contains(type))
                        // Separators inside parentheses, such as the comma in f(a, b), do not end
                        // the run.
                        if (parentheses <= 0) StepResult.ACCEPT_EXCLUSIVE else StepResult.FORWARD
                    else StepResult.FORWARD
                }
            }
        }
    }
}
