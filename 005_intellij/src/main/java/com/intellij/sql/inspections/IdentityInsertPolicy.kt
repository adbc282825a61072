/*
 * Policy for supplying identity column values on insert, chosen per Dbms.
 */
package com.intellij.sql.inspections

enum class IdentityInsertPolicy {
  ALWAYS,
  DEFAULT_OR_OVERRIDE,
  BY_SET_IDENTITY_INSERT,
  NEVER
}
