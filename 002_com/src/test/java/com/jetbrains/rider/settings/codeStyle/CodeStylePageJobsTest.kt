/*
 * Tests the C++ code style provider and the settings page it makes. The registered provider names
 * nine backend pages, and its configurable stores them in the model's
 * RiderCustomCodeStyleSettings. When built headless, that page shows one tab and starts
 * unmodified. A subclass of the provider checks that the EditorConfig filter drops two pages and
 * that an extra page name is what the page map gives. The schemes configurable is checked to make
 * a RiderCodeStyleConfigurableWrapper for C++ and the plain wrapper for any other provider.
 */
package com.jetbrains.rider.settings.codeStyle

import com.intellij.application.options.CodeStyleConfigurableWrapper
import com.intellij.application.options.CodeStyleSchemesConfigurable
import com.intellij.idea.Host
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider
import com.jetbrains.rider.cpp.configurations.CppCodeStyleSettingsProvider
import com.jetbrains.rider.cpp.fileType.CppLanguage
import com.jetbrains.rider.settings.RiderCodeStyleConfigurableWrapper
import com.jetbrains.rider.settings.RiderCustomCodeStyleSettings
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import javax.swing.JTabbedPane

class CodeStylePageJobsTest {
  @Test
  fun `the registered C++ code style provider's page shows the backend's nine C++ pages`() {
    Host.start()
    // Exactly one provider may be registered for C++: single fails otherwise, and the cast fails
    // if that provider is of another type.
    val provider = LanguageCodeStyleSettingsProvider.EP_NAME.extensionList.single { it.language == CppLanguage } as CppCodeStyleSettingsProvider
    assertEquals("C/C++", provider.configurableDisplayName)
    val pages = provider.getPagesId()
    assertEquals(listOf("CppFormattingGeneralOptions", "CppIndentStylePage", "CppNaming", "CppCodeStyle", "CppBracesLayoutPage",
                        "CppBlankLinesPage", "CppFormatterWrappingPage", "CppFormatterSpacesPage", "CppFormatterOtherPage"), pages.keys.toList())

    // the page's copy of the code style holds them; with no settings session (headless, no dialog) it has one empty tab
    val model = CodeStyleSettings()
    // Of the two settings objects, the second is the page's working copy, and that copy is where
    // the pages are expected.
    val configurable = provider.createConfigurable(CodeStyleSettings(), model)
    assertEquals(pages, model.getCustomSettings(RiderCustomCodeStyleSettings::class.java).pages)
    val tabs = configurable.createComponent().components.filterIsInstance<JTabbedPane>().single()
    assertEquals(1, tabs.tabCount)
    // A page just built still matches its settings, so nothing counts as modified.
    assertEquals(false, configurable.isModified)
  }

  @Test
  fun `the EditorConfig filter leaves out the general and naming pages`() {
    val provider = object : CppCodeStyleSettingsProvider() {
      // Forces a settings page to exist and supplies a display name for CppNaming, which the
      // checks below use.
      override fun hasSettingsPage() = true
      override fun getExtraPagesId() = mapOf("CppNaming" to "Names")
    }
    // Nine pages minus the general and naming pages leaves seven.
    assertEquals(7, provider.filterPages("EditorConfig").size)
    // Any other filter name returns the full page map unchanged.
    assertEquals(provider.getPagesId(), provider.filterPages("other"))
    // The name from the extra map is the one the page map gives for CppNaming.
    assertEquals("Names", provider.getPagesId()["CppNaming"])
  }

  @Test
  fun `the registered configurable factory makes the C++ provider's page with its pages, and another provider's the plain one`() {
    Host.start()
    // Built with no project.
    val owner = CodeStyleSchemesConfigurable(null)
    val cpp = LanguageCodeStyleSettingsProvider.EP_NAME.extensionList.single { it.language == CppLanguage } as CppCodeStyleSettingsProvider
    val page = owner.createPage(cpp) as RiderCodeStyleConfigurableWrapper
    assertEquals(cpp.getPagesId(), page.pagesId)
    assertEquals("C/C++", page.displayName)
    assertEquals(1, page.createComponent().components.filterIsInstance<JTabbedPane>().single().tabCount)
    // A provider with no overrides gets the plain CodeStyleConfigurableWrapper, checked by exact
    // class.
    assertEquals(CodeStyleConfigurableWrapper::class.java, owner.createPage(object : CodeStyleSettingsProvider() {}).javaClass)
  }
}
