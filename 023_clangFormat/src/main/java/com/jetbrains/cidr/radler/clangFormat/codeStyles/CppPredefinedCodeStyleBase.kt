/*
 * A predefined C++ code style that also drives clang-format and backend naming when applied. apply
 * finds the visible frame's project and passes id to the clang-format export helper. Only when
 * that call returns true does it notify listeners, ask the naming page to switch to
 * namingSchemaIdOnBackend, and write two Rider options. Base apply always runs afterwards.
 */
package com.jetbrains.cidr.radler.clangFormat.codeStyles

import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.wm.WindowManager
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.codeStyle.PredefinedCodeStyle
import com.jetbrains.cidr.lang.LanguageUtils
import com.jetbrains.clangFormat.ClangFormatUtils
import com.jetbrains.rider.cpp.configurations.CppCodeStyleSettingsPageIs
import com.jetbrains.rider.model.CppNamingPageContent
import com.jetbrains.rider.settings.RiderCustomCodeStyleSettings
import com.jetbrains.rider.settings.SettingsViewModelHost
import com.jetbrains.rider.settings.asPredefinedType
import com.jetbrains.rider.settings.key

import javax.swing.JFrame

open class CppPredefinedCodeStyleBase(name: String, val id: String, val namingSchemaIdOnBackend: String)
  : PredefinedCodeStyle(name, LanguageUtils.getInstance().getConfigLanguage()) {

  override fun apply(settings: CodeStyleSettings) {
    // The `?.` yields null when there is no WindowManager. A null frame skips every clang-format
    // step, so only super.apply runs.
    val frame: JFrame? = WindowManager.getInstance()?.findVisibleFrame()

    if (frame != null) {
      val dataContext = DataManager.getInstance().getDataContext(frame)
      val project = CommonDataKeys.PROJECT.getData(dataContext)
      if (project != null) {
        // On false, nothing below runs and settings are left to the base apply.
        if (ClangFormatUtils.exportPredefinedSettingsToClangFormatFileAndUpdateSettingsFromIt(project, id)) {
          ClangFormatUtils.fireClangFormatChanged(project)
          // Turn on clang-format support and let it take precedence over EditorConfig
          val options = listOf(
            "CodeStyle/CodeFormatting/CppClangFormat/EnableClangFormatSupport".key() to { true.asPredefinedType() }
            ,"CodeStyle/EditorConfig/EnableClangFormatSupport".key() to { false.asPredefinedType() }
          )

          // `!!` throws if these settings lack a RiderCustomCodeStyleSettings entry.
          val riderCustomSettings = settings.getCustomSettings(RiderCustomCodeStyleSettings::class.java)!!
          // With no current host, the naming schema stays unchanged. Page content of any other
          // type is ignored.
          SettingsViewModelHost.currentInstance?.requestPage(CppCodeStyleSettingsPageIs.CppNaming.id) { content ->
            when (content) {
              is CppNamingPageContent -> {
                content.namingSchemaId.fire(namingSchemaIdOnBackend)
              }
            }
          }

          // Each lambda is invoked here, and its result overwrites any existing value under that
          // key.
          for (option in options) {
            riderCustomSettings.data[option.first] = option.second.invoke()
          }
        }
      }
    }

    super.apply(settings)
  }
}
