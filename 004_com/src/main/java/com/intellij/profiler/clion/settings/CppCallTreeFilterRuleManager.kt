package com.intellij.profiler.clion.settings

import com.intellij.profiler.settings.CallTreeFilterRuleManager

/** The call-tree filter rules of C/C++ profiles (one set for the application). */
class CppCallTreeFilterRuleManager : CallTreeFilterRuleManager() {
  companion object {
    val instance: CppCallTreeFilterRuleManager by lazy { CppCallTreeFilterRuleManager() }
  }
}
