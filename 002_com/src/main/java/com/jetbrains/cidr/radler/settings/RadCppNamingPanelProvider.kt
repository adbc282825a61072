/*
 * Supplies the C++ naming settings page: for C++ naming content it builds the panel with the
 * header guard field, and for any other content type it returns an empty panel.
 */
package com.jetbrains.cidr.radler.settings

import com.intellij.lang.Language
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.cpp.fileType.CppLanguage
import com.jetbrains.rider.model.CppNamingPageContent
import com.jetbrains.rider.model.NamingPageContentBase
import com.jetbrains.rider.settings.naming.NamingPageProvider
import com.jetbrains.rider.settings.naming.ViewRefresher
import javax.swing.JComponent
import javax.swing.JPanel

internal class RadCppNamingPanelProvider : NamingPageProvider {
  override fun getLanguage(): Language = CppLanguage

  override fun createPage(lifetime: Lifetime, viewRefresher: ViewRefresher, policyEditor: JComponent, content: NamingPageContentBase): JPanel {
    // The empty JPanel keeps the return value non-null when the content is not C++ naming content.
    return if (content is CppNamingPageContent) RadCppNamingPanel(lifetime, policyEditor, content) else JPanel()
  }
}
