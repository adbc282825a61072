/*
 * Models a state as one of three cases: an exact string value, a wildcard over a special error
 * kind, or unknown.
 */
package com.intellij.sql.dataFlow

import com.intellij.sql.psi.impl.SqlSpecialErrorSpec

sealed class SqlStateInfo {
  data class Specific(val value: String) : SqlStateInfo()
  data class Wildcard(val kind: SqlSpecialErrorSpec.Kind) : SqlStateInfo()
  object Unknown : SqlStateInfo()
}
