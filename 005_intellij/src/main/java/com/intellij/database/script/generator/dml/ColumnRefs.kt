/*
 * Wraps a list of column references as a QueryColumns value.
 */
package com.intellij.database.script.generator.dml

import com.intellij.database.data.types.ColumnRef

class ColumnRefs(val columns: List<ColumnRef>) : QueryColumns
