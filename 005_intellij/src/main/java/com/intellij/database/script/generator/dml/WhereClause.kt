package com.intellij.database.script.generator.dml

/**
 * Generic representation of a WHERE clause. Use sealed class to specify particular types of where clauses
 */
sealed class WhereClause
