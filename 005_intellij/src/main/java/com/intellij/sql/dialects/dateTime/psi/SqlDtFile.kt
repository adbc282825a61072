package com.intellij.sql.dialects.dateTime.psi

import com.intellij.psi.PsiCodeFragment
import com.intellij.sql.dialects.dateTime.psi.values.SqlTemporalValue

/**
 * The date or time text of a SQL literal, parsed on its own: the value it stands for.
 */
interface SqlDtFile : PsiCodeFragment {
  /** The value of the file's temporal element; null when it has none. */
  fun evaluate(): SqlTemporalValue<out Any>?
}
