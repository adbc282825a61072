/*
 * Each subclass block starts with its role set to TYPE.
 */
package com.intellij.sql.formatter.model

sealed class SqlTypeBlock : SqlNodeBlock() {
    init {
        role = BlockRole.TYPE
    }
}
