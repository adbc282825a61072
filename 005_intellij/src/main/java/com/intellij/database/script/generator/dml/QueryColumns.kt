package com.intellij.database.script.generator.dml

/**
 * What a query selects: the listed columns ([ColumnRefs]) or the count of all rows ([CountAll]).
 */
interface QueryColumns

/** The count of all rows, COUNT(*). */
object CountAll : QueryColumns
