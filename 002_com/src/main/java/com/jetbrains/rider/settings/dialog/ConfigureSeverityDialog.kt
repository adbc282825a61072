/*
 * Shows a modal dialog where the user picks one severity from the model's list and then saves,
 * optionally per layer, or cancels. During `init()` the dialog builds its center panel: a header
 * label, then one radio button per severity, with the model's preselected index checked and
 * focused. Selecting a radio stores its index in `result` and keeps the layer already stored
 * there. The footer is built separately: an option button whose main action and per-layer options
 * are the two closure classes, both given this dialog, plus a cancel button.
 */
package com.jetbrains.rider.settings.dialog

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.components.JBOptionButton
import com.intellij.util.ui.JBUI
import com.jetbrains.rider.model.inspections.ShowSeveritySelectionDialogModel
import com.jetbrains.rider.model.inspections.ShowSeveritySelectionDialogResultModel
import com.jetbrains.rider.settings.RdClientDotnetBundle
import java.awt.BorderLayout
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.event.ActionEvent
import javax.swing.AbstractAction
import javax.swing.Action
import javax.swing.BoxLayout
import javax.swing.ButtonGroup
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JRadioButton

class ConfigureSeverityDialog(project: Project, val model: ShowSeveritySelectionDialogModel) : DialogWrapper(project, false, IdeModalityType.IDE) {
    /**
     * Starts as (null, null) and changes only when the user selects a radio, because the model's
     * initial selection is set before the listener is attached. This property and
     * `myFocusedComponent` are declared above the `init` block, so their initializers run before
     * `init()` fills them.
     */
    var result: ShowSeveritySelectionDialogResultModel = ShowSeveritySelectionDialogResultModel(null, null)
        private set
    private var myFocusedComponent: JComponent? = null

    init {
        // `DialogWrapper.init()` builds the panels, so `createCenterPanel` runs here and sets
        // `myFocusedComponent` before the dialog asks for the focused component.
        init()

        title = RdClientDotnetBundle.message("dialog.title.configure.severity")
    }

    override fun getPreferredFocusedComponent(): JComponent? {
        return myFocusedComponent
    }

    override fun createCenterPanel(): JComponent {
        val panel = JPanel(GridBagLayout())

        val constraints = GridBagConstraints().apply {
            gridx = 0
            gridy = 0
            weightx = 1.0
            gridwidth = 2
            fill = GridBagConstraints.HORIZONTAL
            anchor = GridBagConstraints.WEST
        }

        panel.add(JLabel(model.headerText), constraints)

        // The same constraints object is reused, so each `gridy++` puts the next radio on its own
        // row below the header, indented 8 from the left.
        constraints.gridwidth = 2
        constraints.gridy++
        constraints.insets = JBUI.insetsLeft(8)

        val radioGroup = ButtonGroup()
        model.severities.forEachIndexed { idx, it ->
            val radio = JRadioButton(it.value.presentation, model.selectedSeverity == idx)
            if (radio.isSelected) {
                myFocusedComponent = radio
            }
            radio.addChangeListener {
                // Change events also fire on hover and press, so only the selected state updates
                // `result`. Picking the third radio gives (2, current layer).
                if (radio.isSelected) {
                    result = ShowSeveritySelectionDialogResultModel(idx, result.selectedLayer)
                }
            }
            radioGroup.add(radio)

            panel.add(radio, constraints)
            constraints.gridy++
        }

        return panel
    }

    override fun createActions(): Array<Action> {
        val s = RdClientDotnetBundle.message("save")
        val saveAction = object : AbstractAction(s) {
            init {
                putValue(DEFAULT_ACTION, true)
            }

            override fun actionPerformed(e: ActionEvent?) {
                close(OK_EXIT_CODE)
            }

        }
        return arrayOf(saveAction, cancelAction)
    }

    override fun createSouthPanel(): JComponent {
        val outerPanel = JPanel(BorderLayout())

        val panel = JPanel()
        panel.layout = BoxLayout(panel, BoxLayout.LINE_AXIS)

        val s = RdClientDotnetBundle.message("save")
        val button = JBOptionButton(ConfigureSeverityDialogCreateSouthPanelSaveButtonClosure(this, s), null)

        // Builds one option per model layer and passes each its index in `layers`, so an empty
        // layer list leaves the button with no options.
        val layerActions = model.layers.mapIndexed { index, layer -> ConfigureSeverityDialogCreateSouthPanelSaveButtonLayerActionsClosure2x1x1(this, index, layer.displayName) }
        button.setOptions(layerActions)

        // The root pane's default button is set only when the dialog has a real window peer.
        if (!peer.isHeadless) {
            rootPane.defaultButton = button
        }

        val cancelButton = JButton(RdClientDotnetBundle.message("cancel"))
        cancelButton.addActionListener {
            close(CANCEL_EXIT_CODE)
        }

        panel.add(button)
        panel.add(cancelButton)

        // Placing the row at EAST keeps both buttons on the right however wide the dialog is.
        outerPanel.add(panel, BorderLayout.EAST)
        return outerPanel
    }
}
