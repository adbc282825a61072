/*
 * Records whether a block's layout is undecided, deferred, or fixed to one row or to many rows.
 */
package com.intellij.sql.formatter.model

enum class BlockShape {
    NOT_DECIDED, DECIDED_TO_ONE_ROW, DECIDE_LATER, DECIDED_TO_MULTI_ROWS;

    val exists get() = this != NOT_DECIDED
    val collapsing get() = this == DECIDED_TO_ONE_ROW
    val expanding get() = this == DECIDED_TO_MULTI_ROWS
}
