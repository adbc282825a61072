/*
 * Adds a header guard pattern editor to the C++ naming settings panel and keeps it in two-way sync
 * with a reactive string property. The base panel calls setupExtraPanels, which appends one row
 * holding a label, an editable field and a help icon. Edits in the field are written into the
 * property, and a new property value is written back into the document inside a write action. Both
 * directions compare the texts before writing, so a value that came from one side is not pushed
 * back to it.
 */
package com.jetbrains.cidr.radler.settings

import com.intellij.ide.fileTemplates.impl.FileTemplateHighlighter
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.editor.ex.util.LayeredLexerEditorHighlighter
import com.intellij.ui.ContextHelpLabel
import com.intellij.ui.EditorTextField
import com.intellij.ui.components.JBLabel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.valueOrThrow
import com.jetbrains.rider.cpp.configurations.CppNamingPanel
import com.jetbrains.rider.model.CppNamingPageContent
import java.awt.BorderLayout
import java.awt.GridBagConstraints
import javax.swing.JComponent
import javax.swing.JPanel

internal class RadCppNamingPanel(lifetime: Lifetime, policyEditor: JComponent, content: CppNamingPageContent)
  : CppNamingPanel(lifetime, policyEditor, content) {
  override fun setupExtraPanels(lifetime: Lifetime, content: CppNamingPageContent, gbc: GridBagConstraints) {
    // The row is placed with the grid bag constraints the base panel passes in, so its position
    // follows the base layout.
    add(createHeaderGuardEditorPanel(lifetime, content.headerGuardStylePattern), gbc)
  }

  private fun createHeaderGuardEditorPanel(lifetime: Lifetime, property: IOptProperty<String>) = JPanel(BorderLayout()).apply {
    add(JBLabel(RadBundle.message("naming.convention.header.guard.style.label")), BorderLayout.WEST)
    add(HeaderGuardEditorTextField(lifetime, property), BorderLayout.CENTER)
    add(ContextHelpLabel.create(RadBundle.message("naming.convention.header.guard.style.help")), BorderLayout.EAST)
  }

  /**
   * The starting text comes from valueOrThrow, so the property must already hold a value when this
   * field is built.
   */
  private class HeaderGuardEditorTextField(val lifetime: Lifetime, val property: IOptProperty<String>) : EditorTextField(property.valueOrThrow) {
    override fun createEditor(): EditorEx {
      val editor = super.createEditor()

      editor.highlighter = LayeredLexerEditorHighlighter(FileTemplateHighlighter(),
                                                         EditorColorsManager.getInstance().globalScheme)

      editor.document.addDocumentListener(object : DocumentListener {
        override fun documentChanged(e: DocumentEvent) = update()
        override fun bulkUpdateFinished(document: Document) = update()

        fun update() {
          // The equality check stops an echo: property.set notifies the advise handler below,
          // which then finds the document already matching and does nothing.
          if (property.valueOrThrow != editor.document.text) {
            property.set(editor.document.text)
          }
        }
      })

      property.advise(lifetime) { guardPattern ->
        ApplicationManager.getApplication().runWriteAction {
          if (guardPattern != editor.document.text) {
            editor.document.setText(guardPattern)
          }
        }
      }

      return editor
    }
  }
}
