package com.intellij.database.util.common

/**
 * A boolean that is read where it is kept (a setting, an option), so that it can be handed on and read later.
 */
interface BooleanVal {
  val value: Boolean
}

/**
 * A boolean that can also be set where it is kept.
 */
interface BooleanVar : BooleanVal {
  override var value: Boolean
}
