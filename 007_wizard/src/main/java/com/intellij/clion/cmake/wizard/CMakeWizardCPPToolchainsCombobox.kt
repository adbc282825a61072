/*
 * Finds the toolchains panel for the wizard's combo box by looking up the wizard's "CPPToolchains"
 * step through the data context of the whole panel.
 */
package com.intellij.clion.cmake.wizard

import com.intellij.ide.DataManager
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsComboBox
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsConfigurable
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsPanel
import com.jetbrains.cidr.cpp.wizard.ConfigurableWizard

import javax.swing.JPanel

internal class CMakeWizardCPPToolchainsCombobox(private val myWholePanel: JPanel) : CPPToolchainsComboBox() {
  override fun getToolchainsPanel(): CPPToolchainsPanel? {
    val dataContext = DataManager.getInstance().getDataContext(myWholePanel)
    val wizard = ConfigurableWizard.KEY.getData(dataContext)
    val toolchains = (wizard?.getStep("CPPToolchains"))
    // Null if there is no wizard or no such step, if the configurable has another type, or if its
    // panel is not yet initialized.
    return ((toolchains?.configurable as? CPPToolchainsConfigurable)?.panelIfInitialized)
  }
}
