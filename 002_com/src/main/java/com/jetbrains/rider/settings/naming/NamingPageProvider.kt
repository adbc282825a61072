package com.jetbrains.rider.settings.naming

import com.intellij.lang.Language
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.NamingPageContentBase
import javax.swing.JComponent
import javax.swing.JPanel

/**
 * Builds the naming page of a language around the prepared rule tree and policy editor panel.
 */
interface NamingPageProvider {
  fun getLanguage(): Language

  fun createPage(lifetime: Lifetime, viewRefresher: ViewRefresher, policyEditor: JComponent, content: NamingPageContentBase): JPanel

  companion object {
    val EP_NAME: ExtensionPointName<NamingPageProvider> = ExtensionPointName("com.intellij.rider.namingPageProvider")
  }
}
