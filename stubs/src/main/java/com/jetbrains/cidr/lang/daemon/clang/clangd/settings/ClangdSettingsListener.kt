// Stand-in for the C/C++ language engine's listener of clangd settings changes.
package com.jetbrains.cidr.lang.daemon.clang.clangd.settings

import com.intellij.util.messages.Topic

interface ClangdSettingsListener {
  fun onClangdShowErrorsChanged(value: Boolean)
  fun onClangFlagsChanged(warnings: String)

  companion object {
    @JvmField
    val TOPIC: Topic<ClangdSettingsListener> = Topic("clangd settings", ClangdSettingsListener::class.java)
  }
}
