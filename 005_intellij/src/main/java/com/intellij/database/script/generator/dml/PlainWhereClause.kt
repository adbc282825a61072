/*
 * WHERE clause variant that carries its filter as ready-made text.
 */
package com.intellij.database.script.generator.dml

class PlainWhereClause(val filter: String) : WhereClause()
