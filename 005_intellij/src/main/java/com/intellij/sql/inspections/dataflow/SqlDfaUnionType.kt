/*
 * Lists the set operations that combine query results, with UNION split into DISTINCT and ALL.
 */
package com.intellij.sql.inspections.dataflow

enum class SqlDfaUnionType {
  UNION_DISTINCT,
  UNION_ALL,
  EXCEPT,
  INTERSECT
}
