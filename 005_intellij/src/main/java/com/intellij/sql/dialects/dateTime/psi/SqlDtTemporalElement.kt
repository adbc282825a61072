package com.intellij.sql.dialects.dateTime.psi

import com.intellij.sql.dialects.dateTime.psi.values.SqlTemporalValue

/**
 * A date, time, timestamp or duration, or one of their fields; evaluate() gives its value, null when the element
 * cannot be read.
 */
interface SqlDtTemporalElement : SqlDtElement {
  fun evaluate(): SqlTemporalValue<*>?
}
