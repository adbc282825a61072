/*
 * Data class holding a column index, alias, real name and quoted flag.
 */
package com.intellij.database.util

data class GridColumnAlias(val index: Int,
                           val alias: String,
                           val realName: String,
                           val isQuoted: Boolean)
