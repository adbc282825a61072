package com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.common

import kotlinx.serialization.Serializable

/**
 * Represents a pair of string value and a strategy
 */
@Serializable
data class ValueStrategyPair(val value: String, val strategy: Strategy? = Strategy.SET) {
  /**
   * The empty companion object gives a place for extension functions to be attached as
   * ValueStrategyPair.Companion members.
   */
  companion object
}
