// Stand-in for the platform's Code Folding settings page (Editor | General | Code Folding): its own "Fold by default"
// choice of the kinds the parts read (imports, kept in CodeFoldingSettings), then the sections of the registered code
// folding option providers (point com.intellij.codeFoldingOptionsProvider), one under the other.
package com.intellij.application.options.editor

import com.intellij.codeInsight.folding.CodeFoldingSettings
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.options.Configurable
import javax.swing.BoxLayout
import javax.swing.JCheckBox
import javax.swing.JLabel
import javax.swing.JComponent
import javax.swing.JPanel

class CodeFoldingConfigurable : Configurable {
  private val providers by lazy { EP_NAME.extensionList }
  private val imports = JCheckBox("Imports")

  override fun getDisplayName(): String = "Code Folding"

  override fun createComponent(): JComponent = JPanel().apply {
    layout = BoxLayout(this, BoxLayout.Y_AXIS)
    add(JLabel("Fold by default:"))
    add(imports)
    providers.mapNotNull { it.createComponent() }.forEach { add(it) }
  }

  override fun isModified(): Boolean = imports.isSelected != CodeFoldingSettings.getInstance().COLLAPSE_IMPORTS || providers.any { it.isModified }

  override fun apply() {
    CodeFoldingSettings.getInstance().COLLAPSE_IMPORTS = imports.isSelected
    providers.forEach { it.apply() }
    ApplicationManager.getApplication().messageBus.syncPublisher(EditorOptionsListener.FOLDING_CONFIGURABLE_TOPIC).changesApplied()
  }

  override fun reset() {
    imports.isSelected = CodeFoldingSettings.getInstance().COLLAPSE_IMPORTS
    providers.forEach { it.reset() }
  }

  override fun disposeUIResources() = providers.forEach { it.disposeUIResources() }

  companion object {
    val EP_NAME: ExtensionPointName<CodeFoldingOptionsProvider> = ExtensionPointName.create("com.intellij.codeFoldingOptionsProvider")
  }
}
