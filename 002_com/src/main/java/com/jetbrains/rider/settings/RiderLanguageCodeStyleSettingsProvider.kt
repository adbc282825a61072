package com.jetbrains.rider.settings

import com.intellij.application.options.CodeStyleAbstractConfigurable
import com.intellij.application.options.CodeStyleAbstractPanel
import com.intellij.lang.Language
import com.intellij.psi.codeStyle.CodeStyleConfigurable
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider

/**
 * The code style of a language the backend formats: its page shows the backend's code style pages, by id and title, as
 * tabs.
 */
abstract class RiderLanguageCodeStyleSettingsProvider : LanguageCodeStyleSettingsProvider(), RiderCodeStyleOptionPageProvider {
    /** The backend's code style pages of the language: page id to title. */
    abstract override fun getPagesId(): Map<String, String>

    /** The pages shown under a filter tag: all of them unless a language narrows them. */
    open fun filterPages(filterTag: String): Map<String, String> = getPagesId()

    open fun getHelpTopic(): String? = null

    /** The language's page: its pages are told to the copy of the code style that the page edits. */
    fun createRiderConfigurable(baseSettings: CodeStyleSettings, modelSettings: CodeStyleSettings, language: Language, displayName: String): CodeStyleConfigurable {
        modelSettings.getCustomSettings(RiderCustomCodeStyleSettings::class.java).pages = getPagesId()
        val helpTopic = getHelpTopic()
        return object : CodeStyleAbstractConfigurable(baseSettings, modelSettings, displayName) {
            override fun createPanel(settings: CodeStyleSettings): CodeStyleAbstractPanel = RiderCodeStyleMainPanel(language, baseSettings, settings)

            override fun getHelpTopic(): String? = helpTopic
        }
    }
}
