/*
 * Defines three shared metric keys for per-database auxiliary introspection, one for each
 * introspection mode. Each key is named "AUX_DB_" followed by the mode's code. The constructor is
 * private, so the companion constants and get are the only way to obtain a key.
 */
package com.intellij.database.introspection

import com.intellij.database.introspection.IntrospectionMode.FRAGMENT
import com.intellij.database.introspection.IntrospectionMode.FULL
import com.intellij.database.introspection.IntrospectionMode.INCREMENT

/**
 * Auxiliary per-database [IntrospectionMetricKey], one for each [IntrospectionMode].
 */
class IntrospectionDatabaseMetricKey private constructor(@JvmField val mode: IntrospectionMode) : IntrospectionMetricKey("AUX_DB_${mode.code}") {

  companion object {
    @JvmStatic
    val AUX_DB_FULL: IntrospectionDatabaseMetricKey = IntrospectionDatabaseMetricKey(IntrospectionMode.FULL)
    @JvmStatic
    val AUX_DB_INC: IntrospectionDatabaseMetricKey = IntrospectionDatabaseMetricKey(IntrospectionMode.INCREMENT)
    @JvmStatic
    val AUX_DB_FRAG: IntrospectionDatabaseMetricKey = IntrospectionDatabaseMetricKey(IntrospectionMode.FRAGMENT)

    /**
     * The when has no else branch, so adding an IntrospectionMode value stops this compiling until
     * a constant and a branch are added.
     */
    @JvmStatic
    fun get(mode: IntrospectionMode): IntrospectionDatabaseMetricKey = when (mode) {
      FULL -> AUX_DB_FULL
      INCREMENT -> AUX_DB_INC
      FRAGMENT -> AUX_DB_FRAG
    }
  }
}
