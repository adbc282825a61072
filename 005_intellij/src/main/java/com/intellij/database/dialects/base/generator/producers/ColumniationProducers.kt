/*
 * Scripting helpers: a registry-backed flag, and an emitter that writes an element reference or,
 * without an element, a name.
 */
@file:JvmName("ColumniationProducers")

package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicElement
import com.intellij.openapi.util.registry.Registry

/**
 * True unless the registry key for a separate disabling clause is enabled.
 */
val allowToPlaceDisablingClauseInline: Boolean
  get() = !Registry.`is`("database.script.generator.separate.disable")

fun ScriptingContext.NewCodingAdapter.scriptResolved(obj: BasicElement?, name: String?) {
  if (obj != null) {
    +scr(obj)
  }
  else {
    // a leading ESC character marks text that is emitted as is
    if (name != null && name.getOrNull(0) == '\u001b') {
      +name.substring(1)
    }
    else {
      +scr(name, true)
    }
  }
}
