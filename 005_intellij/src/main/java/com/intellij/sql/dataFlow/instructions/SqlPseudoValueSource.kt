/*
 * Records where a pseudo value comes from: either a PSI element or no source at all.
 */
package com.intellij.sql.dataFlow.instructions

import com.intellij.sql.psi.SqlElement

sealed class SqlPseudoValueSource {
  class Psi(val element: SqlElement) : SqlPseudoValueSource()
  object NoSource : SqlPseudoValueSource()
}
