/*
 * Shared stateless supplier returning one constant text, usable as an option's name supplier.
 */
package com.intellij.database.script.generator

import java.util.function.Supplier

object ScriptingOptionStaticInternalOptionClosure : Supplier<String> {
  override fun get(): String = ""
}
