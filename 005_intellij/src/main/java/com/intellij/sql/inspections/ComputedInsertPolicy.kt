/*
 * Policy for inserting into computed columns, chosen per Dbms.
 */
package com.intellij.sql.inspections

enum class ComputedInsertPolicy {
  ALWAYS,
  DEFAULT_ONLY,
  NEVER
}
