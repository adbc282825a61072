/*
 * Adapts the CMake settings page for the open-project wizard. Opening toolchain settings jumps
 * back to the wizard's own toolchains step when one exists, and the toolchain combo box finds its
 * panel through the same wizard.
 */
package com.intellij.clion.cmake.wizard

import com.intellij.ide.DataManager
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.jetbrains.cidr.cpp.cmake.settings.CMakeConfigurable
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsComboBox
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsConfigurable
import com.jetbrains.cidr.cpp.wizard.ConfigurableWizard

internal class CMakeWizardConfigurable(val project: Project) : CMakeConfigurable(project) {

  override fun showToolchainsSettings(panel: DialogPanel, toolchainName: String?) {
    val context = DataManager.getInstance().getDataContext(panel)
    // Nothing happens when the panel's data context holds no wizard.
    ConfigurableWizard.KEY.getData(context)?.let { wizard ->
      if (wizard.contains("CPPToolchains")) {
        wizard.navigateBackTo("CPPToolchains")
        // The step reached by navigating back is read from currentStepObject, and the cast skips
        // any configurable that is not the toolchains one.
        wizard.currentStepObject?.let { currentAdapter ->
          (currentAdapter.configurable as? CPPToolchainsConfigurable)?.let {
            it.selectedToolchain = toolchainName
          }
        }
      }
      else {
        // Without that step, toolchains are edited in a separate settings dialog for the wizard's
        // project, and toolchainName is not applied there.
        val configurable = CPPToolchainsConfigurable()
        ShowSettingsUtil.getInstance().editConfigurable(wizard.project, configurable) {
          configurable.reset()
        }
      }
    }
  }

  override fun getToolchainsCombobox(): CPPToolchainsComboBox = CMakeWizardCPPToolchainsCombobox(myWholePanel)
}
