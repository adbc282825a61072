/*
 * Step protocol that drives continuations: each fed node yields REJECT, FORWARD, or an accept that
 * ends the run with or without that node. The defaults are no rollback, no length limit and no
 * expansion.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode

enum class StepResult {
    REJECT, ACCEPT_INCLUSIVE, ACCEPT_EXCLUSIVE, FORWARD;
}

sealed class FlowContinuePattern(val role: BlockRole,
                                 val producer: () -> SqlRangeBlock) {
    abstract fun input(node: ASTNode?): StepResult

    open fun rollback(node: ASTNode?): Boolean = false

    open fun limitLength() : Int = Integer.MAX_VALUE

    open fun expandSingleNode(): Boolean = false

    override fun toString(): String  {
        return this::class.java.simpleName
    }
}
