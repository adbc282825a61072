package com.intellij.database.introspection

/**
 * Base class for metric keys.
 */
sealed class IntrospectionMetricKey(@JvmField val name: String) {

  /**
   * Keys render as their names, such as L1 plus underscore plus the mode code.
   */
  override fun toString(): String = name
}
