/*
 * Defines a three-state option whose display name is looked up in the database message bundle on
 * every read, and which toString returns.
 */
package com.intellij.database.script.generator

import com.intellij.database.DatabaseBundle
import java.util.function.Supplier

enum class AutoNeverAlways(private val displayNameSupplier: Supplier<String>) {
  AUTO(DatabaseBundle.messagePointer("scriptGen.option.AutoNeverAlways.auto")),
  NEVER(DatabaseBundle.messagePointer("scriptGen.option.AutoNeverAlways.never")),
  ALWAYS(DatabaseBundle.messagePointer("scriptGen.option.AutoNeverAlways.always"));

  val displayName: String get() = displayNameSupplier.get()

  override fun toString(): String {
    return displayName
  }
}
