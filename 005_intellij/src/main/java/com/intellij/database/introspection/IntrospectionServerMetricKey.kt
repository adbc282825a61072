/*
 * Defines three shared metric keys for per-server auxiliary introspection, named "AUX_SRV_" plus
 * the mode's code. They mirror the per-database keys, but the different prefix keeps the two sets
 * of names apart. The private constructor means the companion constants and get supply every
 * instance.
 */
package com.intellij.database.introspection

import com.intellij.database.introspection.IntrospectionMode.FRAGMENT
import com.intellij.database.introspection.IntrospectionMode.FULL
import com.intellij.database.introspection.IntrospectionMode.INCREMENT

/**
 * Auxiliary per-server [IntrospectionMetricKey], one for each [IntrospectionMode].
 */
class IntrospectionServerMetricKey private constructor(@JvmField val mode: IntrospectionMode) : IntrospectionMetricKey("AUX_SRV_${mode.code}") {

  companion object {
    @JvmStatic
    val AUX_SRV_FULL: IntrospectionServerMetricKey = IntrospectionServerMetricKey(IntrospectionMode.FULL)
    @JvmStatic
    val AUX_SRV_INC: IntrospectionServerMetricKey = IntrospectionServerMetricKey(IntrospectionMode.INCREMENT)
    @JvmStatic
    val AUX_SRV_FRAG: IntrospectionServerMetricKey = IntrospectionServerMetricKey(IntrospectionMode.FRAGMENT)

    /**
     * Maps each mode to its single constant. The exhaustive when without else fails to compile if
     * IntrospectionMode gains a value.
     */
    @JvmStatic
    fun get(mode: IntrospectionMode): IntrospectionServerMetricKey = when (mode) {
      FULL -> AUX_SRV_FULL
      INCREMENT -> AUX_SRV_INC
      FRAGMENT -> AUX_SRV_FRAG
    }
  }
}
