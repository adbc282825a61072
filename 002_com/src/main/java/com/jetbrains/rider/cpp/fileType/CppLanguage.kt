/*
 * Case-sensitive language singleton "C++", displayed as "C/C++", passing "CPP" to its base.
 */
package com.jetbrains.rider.cpp.fileType

import com.jetbrains.rider.ideaInterop.fileTypes.RiderLanguageBase

object CppLanguage : RiderLanguageBase("C++", *arrayOf("CPP")) {
  override fun getDisplayName() = "C/C++"

  override fun isCaseSensitive() = true
}
