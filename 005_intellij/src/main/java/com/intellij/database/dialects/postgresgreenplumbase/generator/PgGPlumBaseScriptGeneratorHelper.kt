package com.intellij.database.dialects.postgresgreenplumbase.generator

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.sqlString
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicMixinElement

fun AlterProducerBase<out BasicElement>.alterRenameOnParent(type: String) {
  newCoding {
    +"alter" + type + { val name = fromNameScr(); if (name != null) appendSimple(name) else appendSimple("???", comment = "unknown name") } +
    "on" + {
      // Assumes the element is a mixin element whose parent is the owning table; a missing name
      // becomes a commented "???" placeholder.
      val name = ((element as BasicMixinElement).parent)?.currentScopeName()
      if (name != null) appendSimple(name) else appendSimple("???", comment = "unknown table name")
    }
    +"rename to" + { val name = toNameScr(); if (name != null) appendSimple(name) else appendSimple("???", comment = "unknown name") }
  }
}

fun ElementProducer<*>.appendOptions(options: List<String>) {
  // An empty list writes nothing, not even "options ()".
  if (options.isEmpty()) return
  builder.indenting {
    builder.append("options (", null, false)
  }
  for ((idx, value) in options.withIndex()) {
    builder.append(optionToString(value))
    // A comma goes between items only, not after the last.
    if (idx != options.size - 1) {
      builder.append(", ", null, false)
    }
  }
  builder.append(")")
}

fun optionsToString(options: List<String>, wrap: Boolean): String {
  // Empty options give an empty string, so callers can append the result unconditionally.
  if (options.isEmpty()) return ""
  val sb = StringBuilder()
  sb.append(if (wrap) "\n" else " ")
  sb.append("options (")
  for ((idx, value) in options.withIndex()) {
    sb.append(optionToString(value))
    if (idx != options.size - 1) {
      sb.append(", ")
    }
  }
  sb.append(")")
  return sb.toString()
}

fun optionToString(option: String): String {
  // Only the first '=' splits: "a=b=c" becomes name "a", value "b=c", rendered as a quoted SQL
  // string; text without '=' is passed through unchanged.
  val i = option.indexOf('=')
  if (i == -1) {
    return option
  }

  val name = option.substring(0, i)
  val value = option.substring(i + 1)
  return "$name ${value.sqlString}"
}
