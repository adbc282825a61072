/*
 * Lists the C++ code-style settings pages as pairs of page id and resource-bundle key. From them
 * it builds two maps from id to localized title: one for every page and one for the EditorConfig
 * subset.
 */
package com.jetbrains.rider.cpp.configurations

import com.jetbrains.rider.settings.RiderSettingsBundle
import org.jetbrains.annotations.NonNls
import org.jetbrains.annotations.PropertyKey

enum class CppCodeStyleSettingsPageIs(@NonNls val id: String, @PropertyKey(resourceBundle = "messages.RiderSettingsBundle") val key: String) {
  CppFormattingGeneralOptions("CppFormattingGeneralOptions", "configurable.codestyle.title.general"),
  CppIndentStylePage("CppIndentStylePage", "configurable.codestyle.title.tabsAndIndents"),
  CppNaming("CppNaming", "configurable.codestyle.title.naming"),
  CppCodeStyle("CppCodeStyle", "configurable.codestyle.title.syntaxStyle"),
  CppBracesLayoutPage("CppBracesLayoutPage", "configurable.codestyle.title.bracesLayout"),
  CppBlankLinesPage("CppBlankLinesPage", "configurable.codestyle.title.blankLines"),
  CppFormatterWrappingPage("CppFormatterWrappingPage", "configurable.codestyle.title.lineBreaksAndWrapping"),
  CppFormatterSpacesPage("CppFormatterSpacesPage", "configurable.codestyle.title.spaces"),
  CppFormatterOtherPage("CppFormatterOtherPage", "configurable.codestyle.title.indentationAndAlignment");



  companion object {
    /**
     * Rebuilt on every read, so each title is looked up again each time. The ids are distinct, so
     * toMap keeps all nine entries.
     */
    val pagesId : Map<String, String>
      get() = values().map { it.id to RiderSettingsBundle.message(it.key) }.toMap()

    /**
     * The same mapping limited to seven pages. CppFormattingGeneralOptions and CppNaming are left
     * out.
     */
    val pagesIdForEditorConfigFilterTag : Map<String, String>
      get() = listOf(CppIndentStylePage, CppCodeStyle, CppBracesLayoutPage, CppBlankLinesPage, CppFormatterWrappingPage, CppFormatterSpacesPage, CppFormatterOtherPage).map { it.id to RiderSettingsBundle.message(it.key) }.toMap()
  }
}
