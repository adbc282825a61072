/*
 * Shows a settings page with one three-state checkbox for the project's CMake Python interpreter
 * state, which is kept in CMakePythonSettingsService. The edited value lives in pythonStatus, a
 * graph property read from the service at construction; the checkbox binds to it through a two-way
 * mapping to checkbox states. apply writes it back to the service only when it differs, and reset
 * reloads it. The real UI appears only for the default project or an initialized plain CMake
 * project; otherwise an empty-text panel is shown.
 */
package com.jetbrains.cidr.cpp.cmake.python

import com.intellij.openapi.observable.properties.PropertyGraph
import com.intellij.openapi.observable.util.transform
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.options.advanced.AdvancedSettings
import com.intellij.openapi.project.Project
import com.intellij.ui.components.JBPanelWithEmptyText
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.bindState
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ThreeState
import com.intellij.util.ui.ThreeStateCheckBox
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeProjectFlavorService
import com.jetbrains.cidr.cpp.cmake.flavor.plain.CMakePlainProjectFlavor
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import javax.swing.JComponent

class CMakePythonConfigurable(private val project: Project) : SearchableConfigurable {
  private val cmakePythonSettingsService = CMakePythonSettingsService.getInstance(project)

  private val propertyGraph = PropertyGraph()
  /**
   * Holds the edited value until apply; `pythonState` is a getter over the service, which is
   * already set on the line above.
   */
  private val pythonStatus = propertyGraph.property(pythonState)
  /**
   * Converts both ways, for example UNSURE to DONT_CARE and SELECTED to YES, so the UI can bind to
   * the graph property.
   */
  private val pythonStatusState = pythonStatus.transform(::transformToCheckBox, ::transformToPythonState)

  /**
   * Computed once at construction, so changes to the workspace or flavor afterwards do not change
   * which UI is built.
   */
  private val isPlainCMakeProjectConfigured: Boolean =
    !project.isDefault &&
    CMakeWorkspace.getInstance(project).isInitialized &&
    CMakeProjectFlavorService.getInstance(project).getFlavor() is CMakePlainProjectFlavor

  private val shouldShowActualConfigurable: Boolean =
    project.isDefault ||
    isPlainCMakeProjectConfigured

  private val pythonState
    get() = cmakePythonSettingsService.pythonState

  private val warning
    get() =
      if (AdvancedSettings.getBoolean("cmake.python.propagate.interpreter"))
        /**
         * A null result adds nothing to the comment; a message appears when the advanced setting
         * is off or when the stored state is still undecided.
         */
        if (pythonState == ThreeState.UNSURE) CMakePythonBundle.message("settings.configurable.comment.on.undefined") else null
      else CMakePythonBundle.message("settings.configurable.advanced.settings.off")

  override fun createComponent(): JComponent =
    if (!shouldShowActualConfigurable)
      JBPanelWithEmptyText().withEmptyText(CLionCMakeBundle.message("settings.configurable.empty.text"))
    else
      panel {
        row {
          threeStateCheckBox(CMakePythonBundle.message("advanced.setting.cmake.python.propagate.interpreter"))
            .bindState(pythonStatusState)
            .enabled(AdvancedSettings.getBoolean("cmake.python.propagate.interpreter"))
            .applyToComponent { isThirdStateEnabled = false }
            .comment(comment = CMakePythonBundle.message("settings.configurable.comment.settings") +
                               warning?.let { "<br><br><icon src='AllIcons.General.BalloonWarning'>&nbsp;$it" }.orEmpty(),
                     action = { handleHyperlink(it.description) })
        }.topGap(TopGap.SMALL)
      }

  /**
   * Compares the stored service value with the edited one.
   */
  override fun isModified() = pythonState != pythonStatus.get()

  override fun apply() {
    // Captured before writing, because once the service holds the new value isModified would
    // return false.
    val wasModified = isModified()
    val newValue = pythonStatus.get()
    if (wasModified) {
      // Logged before the service value changes, and only on a real change.
      CMakePythonUsagesCollector.pythonStateChangedFromCMakePythonConfigurable.log(project, newValue)
      cmakePythonSettingsService.pythonState = newValue
    }
  }

  override fun reset() {
    pythonStatus.set(pythonState)
  }

  override fun getDisplayName() = CMakePythonBundle.message("settings.configurable.name")

  override fun getId() = "CMakePythonSettings"

  override fun getHelpTopic() = "settings.cmake.pythonintegration"
}
