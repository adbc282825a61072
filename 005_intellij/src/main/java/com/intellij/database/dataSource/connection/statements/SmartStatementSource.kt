/*
 * Names where a statement came from; SmartStatementMark reports UNKNOWN unless it overrides
 * source.
 */
package com.intellij.database.dataSource.connection.statements

enum class SmartStatementSource {
  USER, SYSTEM, UNKNOWN
}
