/*
 * Reports preset names that occur more than once. The message lists them separated by commas, each
 * in double quotes, for example "a", "b".
 */
package com.jetbrains.cidr.cpp.cmake.presets

import com.intellij.openapi.util.text.StringUtil
import com.jetbrains.cidr.cpp.CLionCMakeBundle

class SchemaWithDuplicateNamesException(val names: List<String>) : GenericPresetException() {
  constructor(name: String) : this(listOf(name))

  override fun getLocalizedMessage(): String =
    CLionCMakeBundle.message("notification.schema.duplicate.names", names.joinToString { StringUtil.wrapWithDoubleQuote(it) })
}
