package com.intellij.database.data.types

/**
 * The JDBC parameter mark "?": the value is bound to the statement later.
 */
object JdbcPlaceholder : Placeholder()
