package com.jetbrains.rider.settings.naming

import com.jetbrains.rider.model.NamingStyleKinds
import java.awt.FlowLayout
import javax.swing.JComboBox
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTextField
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

/**
 * Edits the prefix, style and suffix of the rule selected in the policy editor; each edit goes to the change tracker.
 */
class NamingRuleEditor(private val styleConverter: NamingStyleKindsConverter, private val namingChangeTracker: NamingChangeTracker) : JPanel(FlowLayout(FlowLayout.LEFT)) {
  private val prefixField = JTextField(8)
  private val styleBox = JComboBox(styleConverter.styles.map(styleConverter::toText).toTypedArray())
  private val suffixField = JTextField(8)

  init {
    add(JLabel("Prefix:"))
    add(prefixField)
    add(JLabel("Style:"))
    add(styleBox)
    add(JLabel("Suffix:"))
    add(suffixField)
    val edited = object : DocumentListener {
      override fun insertUpdate(e: DocumentEvent) = changed()
      override fun removeUpdate(e: DocumentEvent) = changed()
      override fun changedUpdate(e: DocumentEvent) = changed()
    }
    prefixField.document.addDocumentListener(edited)
    suffixField.document.addDocumentListener(edited)
    styleBox.addActionListener { changed() }
  }

  /** Shows [rule]; a field that already shows its value is left alone, as it may be the one being edited. */
  fun setupFromRule(rule: MutableNamingRule) {
    if (prefixField.text != rule.prefix) prefixField.text = rule.prefix
    if (suffixField.text != rule.suffix) suffixField.text = rule.suffix
    if (styleBox.selectedItem != styleConverter.toText(rule.kind)) styleBox.selectedItem = styleConverter.toText(rule.kind)
  }

  private fun changed() {
    val kind = (styleBox.selectedItem as? String)?.let(styleConverter::fromText) ?: NamingStyleKinds.AaBb
    namingChangeTracker.ruleChangedInRuleEditor(prefixField.text, suffixField.text, kind)
  }
}
