// Stand-in for the C/C++ language engine's clangd settings of a project; changes are told on ClangdSettingsListener.TOPIC.
package com.jetbrains.cidr.lang.daemon.clang.clangd.settings

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project

@Service(Service.Level.PROJECT)
class ClangdSettings(private val project: Project) {
  var isClangdOn: Boolean = true
  var isIndexerOn: Boolean = false
  var isClangTidyViaClangd: Boolean = true
  var isNavigationViaClangd: Boolean = false
  var isParameterInfoViaClangd: Boolean = false
  var completionType: CompletionType = CompletionType.Clangd

  /** Whose completion the C/C++ editor shows. */
  enum class CompletionType { Builtin, Clangd }

  var isClangdShowErrors: Boolean = true
    set(value) {
      field = value
      project.messageBus.syncPublisher(ClangdSettingsListener.TOPIC).onClangdShowErrorsChanged(value)
    }

  /** Extra clang flags, separated by commas. */
  var clangFlags: String = ""
    set(value) {
      field = value
      project.messageBus.syncPublisher(ClangdSettingsListener.TOPIC).onClangFlagsChanged(value)
    }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): ClangdSettings? = project.getService(ClangdSettings::class.java)
  }
}
