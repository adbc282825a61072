/*
 * Identifies an operation kind; equality compares only the debug name.
 */
package com.intellij.database.dialects.base.generator

data class OperationType(val debugName: String)
