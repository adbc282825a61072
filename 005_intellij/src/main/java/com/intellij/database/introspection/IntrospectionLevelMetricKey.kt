/*
 * Defines a fixed grid of nine shared metric keys, one for each pairing of level L1, L2 or L3 with
 * an introspection mode. Each key is named by the level name, an underscore and the mode code. The
 * constructor is private, so the companion constants and get are the only sources, and each pair
 * maps to exactly one instance.
 */
package com.intellij.database.introspection

import com.intellij.database.introspection.IntrospectionMode.FRAGMENT
import com.intellij.database.introspection.IntrospectionMode.FULL
import com.intellij.database.introspection.IntrospectionMode.INCREMENT
import com.intellij.database.model.properties.Level
import com.intellij.database.model.properties.Level.L1
import com.intellij.database.model.properties.Level.L2
import com.intellij.database.model.properties.Level.L3

/**
 * [IntrospectionMetricKey] for a [Level] and an [IntrospectionMode].
 */
class IntrospectionLevelMetricKey private constructor(@JvmField val level: Level, @JvmField val mode: IntrospectionMode) : IntrospectionMetricKey("${level.name}_${mode.code}") {
  /**
   * All nine keys are built once when the companion initializes, and get hands back these same
   * objects instead of creating new ones.
   */
  companion object {
    @JvmStatic
    val L1_FULL: IntrospectionLevelMetricKey = IntrospectionLevelMetricKey(L1, FULL)
    @JvmStatic
    val L1_INC: IntrospectionLevelMetricKey = IntrospectionLevelMetricKey(L1, INCREMENT)
    @JvmStatic
    val L1_FRAG: IntrospectionLevelMetricKey = IntrospectionLevelMetricKey(L1, FRAGMENT)
    @JvmStatic
    val L2_FULL: IntrospectionLevelMetricKey = IntrospectionLevelMetricKey(L2, FULL)
    @JvmStatic
    val L2_INC: IntrospectionLevelMetricKey = IntrospectionLevelMetricKey(L2, INCREMENT)
    @JvmStatic
    val L2_FRAG: IntrospectionLevelMetricKey = IntrospectionLevelMetricKey(L2, FRAGMENT)
    @JvmStatic
    val L3_FULL: IntrospectionLevelMetricKey = IntrospectionLevelMetricKey(L3, FULL)
    @JvmStatic
    val L3_INC: IntrospectionLevelMetricKey = IntrospectionLevelMetricKey(L3, INCREMENT)
    @JvmStatic
    val L3_FRAG: IntrospectionLevelMetricKey = IntrospectionLevelMetricKey(L3, FRAGMENT)

    /**
     * Nested when expressions pick the level first and then the mode. For example, get(L3,
     * FRAGMENT) takes the L3 branch and returns L3_FRAG. Neither when has an else, so a new Level
     * or IntrospectionMode value must get its own constant and branch here.
     */
    @JvmStatic
    fun get(level: Level, mode: IntrospectionMode): IntrospectionLevelMetricKey = when (level) {
      L1 -> when (mode) {
        FULL -> L1_FULL
        INCREMENT -> L1_INC
        FRAGMENT -> L1_FRAG
      }

      L2 -> when (mode) {
        FULL -> L2_FULL
        INCREMENT -> L2_INC
        FRAGMENT -> L2_FRAG
      }

      L3 -> when (mode) {
        FULL -> L3_FULL
        INCREMENT -> L3_INC
        FRAGMENT -> L3_FRAG
      }
    }
  }
}
