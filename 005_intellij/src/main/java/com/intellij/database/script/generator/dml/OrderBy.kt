/*
 * Sealed root type for ORDER BY variants such as PlainOrderBy.
 */
package com.intellij.database.script.generator.dml

sealed class OrderBy
