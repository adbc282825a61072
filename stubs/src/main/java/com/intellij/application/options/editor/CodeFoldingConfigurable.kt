// Stand-in for the platform's Code Folding settings page (Editor | General | Code Folding): the sections of the
// registered code folding option providers (point com.intellij.codeFoldingOptionsProvider), one under the other.
package com.intellij.application.options.editor

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.options.Configurable
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JPanel

class CodeFoldingConfigurable : Configurable {
  private val providers by lazy { EP_NAME.extensionList }

  override fun getDisplayName(): String = "Code Folding"

  override fun createComponent(): JComponent = JPanel().apply {
    layout = BoxLayout(this, BoxLayout.Y_AXIS)
    providers.mapNotNull { it.createComponent() }.forEach { add(it) }
  }

  override fun isModified(): Boolean = providers.any { it.isModified }

  override fun apply() = providers.forEach { it.apply() }

  override fun reset() = providers.forEach { it.reset() }

  override fun disposeUIResources() = providers.forEach { it.disposeUIResources() }

  companion object {
    val EP_NAME: ExtensionPointName<CodeFoldingOptionsProvider> = ExtensionPointName.create("com.intellij.codeFoldingOptionsProvider")
  }
}
