/*
 * Edits a West run configuration's flash options, debug options and QEMU flag through a form whose
 * widgets are bound to observable properties of one PropertyGraph. Reset copies the stored options
 * into those properties, which pushes them into the widgets; apply reads the properties back,
 * writes them to the options and then recomputes the configuration's target data.
 */
package com.intellij.clion.west.execution

import com.intellij.clion.west.CLionWestBundle
import com.intellij.openapi.observable.properties.PropertyGraph
import com.intellij.openapi.observable.util.bind
import com.intellij.openapi.observable.util.not
import com.intellij.openapi.options.SettingsEditor
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.ui.dsl.builder.panel
import javax.swing.JComponent

class WestRunConfigurationSettingsEditor : SettingsEditor<WestRunConfiguration>() {
  /**
   * Owns the three properties below; the widget bindings and the rows' enabled-state conditions in
   * the form all observe properties of this graph.
   */
  private val propertyGraph = PropertyGraph()
  
  private val flashOptionsProperty = propertyGraph.lazyProperty { "" }
  private val flashOptions by flashOptionsProperty
  
  private val debugOptionsProperty = propertyGraph.lazyProperty { "" }
  private val debugOptions by debugOptionsProperty
  
  private val launchOnQemuProperty = propertyGraph.lazyProperty { false }
  private val launchOnQemu by launchOnQemuProperty

  override fun resetEditorFrom(s: WestRunConfiguration) {
    // Null stored values become empty text. Reading flashOptions here also folds any legacy
    // additionalOptions into it, so a migrated value is what the editor shows.
    flashOptionsProperty.set(s.options.flashOptions ?: "")
    debugOptionsProperty.set(s.options.debugOptions ?: "")
    launchOnQemuProperty.set(s.options.launchOnQemu)
  }

  override fun applyEditorTo(runConfiguration: WestRunConfiguration) {
    with(runConfiguration.options) {
      // Empty fields are stored as empty strings, not null, so a cleared field does not restore
      // the null read on reset.
      this.flashOptions = this@WestRunConfigurationSettingsEditor.flashOptions
      this.debugOptions = this@WestRunConfigurationSettingsEditor.debugOptions
      this.launchOnQemu = this@WestRunConfigurationSettingsEditor.launchOnQemu
    }
    
    // Runs after the options are written, so it is computed from the values just applied.
    runConfiguration.targetAndConfigurationData = runConfiguration.generateBuildTargetAndConfigurationData()
  }

  override fun createEditor(): JComponent {
    return panel {
      // Both option rows are greyed out while the QEMU checkbox below is ticked, through the
      // negated property.
      row(CLionWestBundle.message("label.flash.options")) {
        commandLineEditor().align(AlignX.FILL)
          .component.textField.bind(flashOptionsProperty)
      }
        .enabledIf(launchOnQemuProperty.not())
      row(CLionWestBundle.message("label.debug.options")) {
        commandLineEditor().align(AlignX.FILL)
          .component.textField.bind(debugOptionsProperty)
      }
        .enabledIf(launchOnQemuProperty.not())
      row {
        checkBox(CLionWestBundle.message("label.use.qemu"))
          .bindSelected(launchOnQemuProperty)
      }
        .topGap(TopGap.SMALL)
    }
  }
}
