package com.jetbrains.cidr.cpp.cmake.settings

import com.jetbrains.cidr.cpp.cmake.model.CMakeVariable

/**
 * One row of the cache variables table: the cache entry, whether it was added by the user (set in the options but
 * absent from the cache), the value the CMake options give it now and the one they gave when the table was filled.
 */
class TableCMakeVariable(val variable: CMakeVariable,
                         private val user: Boolean,
                         currentOptionsValue: String? = null,
                         originalOptionsValue: String? = null,
                         val isAdvanced: Boolean = false) {
  @set:JvmName("assignCurrentOptionsValue")
  var currentOptionsValue: String? = currentOptionsValue

  @set:JvmName("assignOriginalOptionsValue")
  var originalOptionsValue: String? = originalOptionsValue

  fun isUser(): Boolean = user

  fun setCurrentOptionsValue(value: String?) {
    currentOptionsValue = value
  }

  fun setOriginalOptionsValue(value: String?) {
    originalOptionsValue = value
  }
}
