/*
 * Builds the modal dialog in which the user picks an inspection scope: the whole solution, the
 * current project, or a custom scope typed into a text box that the protocol model supplies.
 * createCenterPanel reads the starting choice from rdModel.selectedScope and writes every radio
 * change back to it. It also listens to the text box's validationResult, which drives the message
 * label and the OK button. OK and Cancel fire okClicked or cancelClicked on the model before the
 * base DialogWrapper closes. The panel is built during init(), and that build sets
 * focusedComponent, which getPreferredFocusedComponent reads afterwards.
 */
package com.jetbrains.rider.inspections

import com.intellij.icons.AllIcons
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.EditorTextField
import com.intellij.util.ui.JBUI
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.ui.bindable.getView
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rd.util.reactive.valueOrThrow
import com.jetbrains.rider.model.inspections.CustomInspectionScopeDialogArguments
import com.jetbrains.rider.model.inspections.RiderInspectionScopeModel
import com.jetbrains.rider.settings.RdClientDotnetBundle
import java.awt.event.KeyEvent
import javax.swing.Action
import javax.swing.ButtonGroup
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JRadioButton
import javax.swing.JTextField
import javax.swing.Spring
import javax.swing.SpringLayout
import javax.swing.event.ChangeEvent
import javax.swing.event.ChangeListener

/**
 * The lifetime bounds the scope editor's view and the validation subscription, both of which are
 * created in createCenterPanel.
 */
class RiderCustomInspectionScopeDialog(
    val project: Project,
    val rdModel: CustomInspectionScopeDialogArguments,
    val lifetime: Lifetime) : DialogWrapper(project, false, IdeModalityType.IDE) {

    /**
     * Stays null until createCenterPanel runs. It is then set to the scope editor when Custom is
     * preselected, and to the Solution radio otherwise.
     */
    var focusedComponent: JComponent? = null

    init {
        title = rdModel.title
        // DialogWrapper.init() calls createCenterPanel, so focusedComponent is set by the time
        // focus is requested.
        init()

    }

    override fun getPreferredFocusedComponent(): JComponent? {
        // Falls back to the base class choice if the panel has not set a component.
        return focusedComponent ?: super.getPreferredFocusedComponent()
    }


    override fun createActions(): Array<Action> {
        // Only OK and Cancel are shown, with no Help button.
        return arrayOf(okAction, cancelAction)
    }

    override fun createCenterPanel(): JComponent {

        val layout = SpringLayout()
        val panel = JPanel(layout)
        val buttonGroup = ButtonGroup()

        val solutionRadio = JRadioButton(RdClientDotnetBundle.message("whole.solution"))
        solutionRadio.mnemonic = KeyEvent.VK_S

        // A null project name yields an empty label, and the radio is then disabled on the next
        // line, so Project cannot be picked without a name.
        val projectRadio = JRadioButton(RdClientDotnetBundle.message("project.0", rdModel.currentProjectName ?: ""))
        projectRadio.isEnabled = !rdModel.currentProjectName.isNullOrEmpty()
        projectRadio.mnemonic = KeyEvent.VK_P

        val customScopeRadio = JRadioButton(RdClientDotnetBundle.message("custom.scope"))
        customScopeRadio.mnemonic = KeyEvent.VK_C


        buttonGroup.add(solutionRadio)
        buttonGroup.add(projectRadio)
        buttonGroup.add(customScopeRadio)

        // Turns the model's text box into a Swing component bound to the dialog lifetime.
        // valueOrThrow fails if scopeText holds no value.
        val scopeEdit = rdModel.scopeText.valueOrThrow.getView(lifetime)

        val nameLabel = JLabel(RdClientDotnetBundle.message("inspection.scope"))
        nameLabel.font = JBUI.Fonts.label().asBold()

        nameLabel.displayedMnemonic = KeyEvent.VK_I
        nameLabel.labelFor = scopeEdit


        val validationLabel = JLabel()

        // The starting radio mirrors the model's current scope, and each of the three scope values
        // selects exactly one button.
        when (rdModel.selectedScope.valueOrThrow) {
            RiderInspectionScopeModel.Solution -> {
                solutionRadio.isSelected = true
            }
            RiderInspectionScopeModel.Project -> {
                projectRadio.isSelected = true
            }
            RiderInspectionScopeModel.Custom -> {
                customScopeRadio.isSelected = true
            }
        }

        focusedComponent = if (customScopeRadio.isSelected) scopeEdit else solutionRadio

        // The editor is editable only while Custom is selected, and the listener below keeps this
        // in step.
        scopeEdit.isEnabled = customScopeRadio.isSelected

        // Besides toggling the editor, this moves focus into it when Custom becomes selected. For
        // an EditorTextField, focus goes to its focusTarget. Other component types are enabled but
        // not focused.
        customScopeRadio.addChangeListener {
            scopeEdit.isEnabled = customScopeRadio.isSelected
            if (customScopeRadio.isSelected) {
                when (scopeEdit) {
                    is JTextField -> {
                        scopeEdit.requestFocusInWindow()
                    }
                    is EditorTextField -> {
                        scopeEdit.focusTarget?.requestFocusInWindow()
                    }
                }
            }
        }
        // This one listener is shared by all three radios and writes whichever button is selected
        // to the model. ChangeListener also fires on rollover and press, so the same scope may be
        // set more than once per click.
        val genericChangeListener = object : ChangeListener {
            override fun stateChanged(e: ChangeEvent?) {
                if (solutionRadio.isSelected) {
                    rdModel.selectedScope.set(RiderInspectionScopeModel.Solution)
                }
                if (projectRadio.isSelected) {
                    rdModel.selectedScope.set(RiderInspectionScopeModel.Project)
                }
                if (customScopeRadio.isSelected) {
                    rdModel.selectedScope.set(RiderInspectionScopeModel.Custom)
                }
            }
        }
        solutionRadio.addChangeListener(genericChangeListener)
        projectRadio.addChangeListener(genericChangeListener)
        customScopeRadio.addChangeListener(genericChangeListener)

        (rdModel.scopeText.valueOrNull!! as BeTextBox).validationResult.advise(lifetime) { result
            ->

            validationLabel.text = "<html>${result.resultMessage}</html>"

            // Only validationError shows the error icon. Any other state shows its message with no
            // icon.
            validationLabel.icon = if (result.state == ValidationStates.validationError) AllIcons.Ide.FatalError else null

            // OK is enabled only for validationPassed, so every other state, including errors,
            // blocks confirmation.
            okAction.isEnabled = result.state == ValidationStates.validationPassed
        }

        panel.add(nameLabel)

        panel.add(solutionRadio)
        panel.add(projectRadio)
        panel.add(customScopeRadio)
        panel.add(scopeEdit)
        panel.add(validationLabel)

        // The minimum size is 300 by 132, scaled for screen density.
        panel.minimumSize = JBUI.size(300, 132)

        // The height is capped at 24 scaled pixels so the editor does not grow vertically, while
        // the width is effectively unbounded.
        scopeEdit.maximumSize = JBUI.size(10000, 24)

        // Components stack top to bottom, each with its NORTH pinned to the SOUTH of the one above
        // and its WEST aligned to the chain, starting 4 scaled pixels in from the panel's corner.
        layout.putConstraint(SpringLayout.NORTH, nameLabel, JBUI.scale(4), SpringLayout.NORTH, panel)
        layout.putConstraint(SpringLayout.WEST, nameLabel, JBUI.scale(4), SpringLayout.WEST, panel)

        layout.putConstraint(SpringLayout.NORTH, solutionRadio, 0, SpringLayout.SOUTH, nameLabel)
        layout.putConstraint(SpringLayout.WEST, solutionRadio, 0, SpringLayout.WEST, nameLabel)

        layout.putConstraint(SpringLayout.NORTH, projectRadio, 0, SpringLayout.SOUTH, solutionRadio)
        layout.putConstraint(SpringLayout.WEST, projectRadio, 0, SpringLayout.WEST, solutionRadio)

        layout.putConstraint(SpringLayout.NORTH, customScopeRadio, 0, SpringLayout.SOUTH, projectRadio)
        layout.putConstraint(SpringLayout.WEST, customScopeRadio, 0, SpringLayout.WEST, projectRadio)

        layout.putConstraint(SpringLayout.NORTH, scopeEdit, 0, SpringLayout.SOUTH, customScopeRadio)
        layout.putConstraint(SpringLayout.WEST, scopeEdit, 0, SpringLayout.WEST, customScopeRadio)

        layout.putConstraint(SpringLayout.NORTH, validationLabel, 0, SpringLayout.SOUTH, scopeEdit)
        layout.putConstraint(SpringLayout.WEST, validationLabel, 0, SpringLayout.WEST, nameLabel)
        // The editor's right edge is pinned to the panel's right edge, so it widens with the
        // dialog.
        layout.putConstraint(SpringLayout.EAST, scopeEdit, 0, SpringLayout.EAST, panel)


        // A spring with minimum 0, preferred 0 and maximum 10000 below the validation label takes
        // up any extra height, so the stack stays at the top.
        layout.putConstraint(SpringLayout.SOUTH, panel,
                Spring.constant(0, 0, 10000), SpringLayout.SOUTH, validationLabel)
        return panel
    }

    override fun doOKAction() {
        // Notifies the model first, then lets the base class close the dialog with the OK exit
        // code.
        rdModel.okClicked.fire()
        super.doOKAction()
    }

    override fun doCancelAction() {
        // Mirrors doOKAction: the model hears about the cancel before the dialog closes.
        rdModel.cancelClicked.fire()
        super.doCancelAction()
    }
}
