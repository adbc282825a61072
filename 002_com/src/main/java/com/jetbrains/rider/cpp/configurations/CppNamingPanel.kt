package com.jetbrains.rider.cpp.configurations

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.CppNamingPageContent
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import javax.swing.JComponent
import javax.swing.JPanel

/**
 * The C++ naming page: the naming rule tree and policy editor on top, and below them the rows a subclass adds in
 * setupExtraPanels, one under another.
 */
open class CppNamingPanel(lifetime: Lifetime, policyEditor: JComponent, content: CppNamingPageContent) : JPanel(GridBagLayout()) {
  init {
    val gbc = GridBagConstraints().apply {
      gridx = 0
      gridy = GridBagConstraints.RELATIVE
      weightx = 1.0
      fill = GridBagConstraints.HORIZONTAL
      anchor = GridBagConstraints.NORTHWEST
    }
    add(policyEditor, gbc)
    setupExtraPanels(lifetime, content, gbc)
  }

  protected open fun setupExtraPanels(lifetime: Lifetime, content: CppNamingPageContent, gbc: GridBagConstraints) {}
}
