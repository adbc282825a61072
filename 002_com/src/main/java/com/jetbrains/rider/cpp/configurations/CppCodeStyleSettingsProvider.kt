/*
 * Base code-style settings provider for C++. It fixes the language and help topic and builds the
 * configurable through the Rider helper. It also assembles the page-id map from the shared enum
 * plus any pages a subclass adds.
 */
package com.jetbrains.rider.cpp.configurations

import com.intellij.lang.Language
import com.intellij.psi.codeStyle.CodeStyleConfigurable
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.jetbrains.rider.cpp.RiderCppCoreBundle
import com.jetbrains.rider.cpp.fileType.CppLanguage
import com.jetbrains.rider.settings.RiderLanguageCodeStyleSettingsProvider

abstract class CppCodeStyleSettingsProvider : RiderLanguageCodeStyleSettingsProvider() {
    open override fun createConfigurable(baseSettings: CodeStyleSettings, modelSettings: CodeStyleSettings): CodeStyleConfigurable {
        return createRiderConfigurable(baseSettings, modelSettings, language, configurableDisplayName)
    }

    override fun getLanguage(): Language {
        return CppLanguage
    }

    open override fun getConfigurableDisplayName(): String {
        return RiderCppCoreBundle.message("configurations.CppLanguage.name")
    }

    /**
     * The enum entries come first. If an id appears twice, the extra map's title wins, because Map
     * plus keeps the right-hand value.
     */
    override fun getPagesId() : Map<String, String>  = CppCodeStyleSettingsPageIs.pagesId + getExtraPagesId()

    abstract override fun hasSettingsPage(): Boolean

    open fun getExtraPagesId() : Map<String, String> = emptyMap()

    /**
     * Only the exact tag "EditorConfig" narrows the result to the seven-page subset, and extra
     * pages are never included under it. Any other tag is passed to the parent's filtering.
     */
    override fun filterPages(filterTag: String): Map<String, String> =
        when (filterTag) {
            "EditorConfig" -> CppCodeStyleSettingsPageIs.pagesIdForEditorConfigFilterTag
            else -> super.filterPages(filterTag)
        }

    override fun getHelpTopic(): String {
        return "Settings_Code_Style_CPP"
    }
}
