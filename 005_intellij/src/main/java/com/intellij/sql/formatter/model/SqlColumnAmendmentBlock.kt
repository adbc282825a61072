/*
 * A sealed range block, so the compiler knows every subclass.
 */
package com.intellij.sql.formatter.model

sealed class SqlColumnAmendmentBlock : SqlRangeBlock()
