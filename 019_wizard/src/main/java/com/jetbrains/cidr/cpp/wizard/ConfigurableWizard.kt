/*
 * A non-modal dialog that walks through a list of configurable steps, with breadcrumbs of their
 * display names when there is not exactly one step. Finishing applies each modified configurable
 * in step order and then runs every adapter's apply callback. Cancelling, which the use-defaults
 * button also triggers, skips configurable apply but still runs the callbacks. The wizard
 * publishes itself under KEY, so step UIs can query step ids and navigate back by id.
 */
package com.jetbrains.cidr.cpp.wizard

import com.intellij.ide.IdeBundle
import com.intellij.ide.wizard.AbstractWizard
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.openapi.options.ConfigurationException
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.NlsContexts
import com.intellij.ui.JBSplitter
import com.intellij.ui.components.breadcrumbs.Breadcrumbs
import com.intellij.ui.components.breadcrumbs.Crumb

import java.awt.BorderLayout
import java.awt.Font
import java.awt.event.ActionEvent

import javax.swing.AbstractAction
import javax.swing.Action
import javax.swing.JComponent
import javax.swing.JPanel

class ConfigurableWizard(val project: Project,
                         private val adapters: List<ConfigurableStepAdapter>,
                         @NlsContexts.DialogTitle title: String,
                         private val helpString: String) : AbstractWizard<ConfigurableStepAdapter>(title, project), UiDataProvider {

  private val breadcrumbs = object : Breadcrumbs() {
    override fun getAttributes(crumb: Crumb?): TextAttributes? {
      if (crumb == null) return null
      return TextAttributes().also {
        // A crumb is bolded by matching its text against the current step's display name, so steps
        // that share a display name are bolded together.
        if ((currentStepObject as ConfigurableStepAdapter).configurable.displayName == crumb.text) {
          it.fontType = Font.BOLD
        }
      }
    }
  }

  private val nextAction: Action = object : AbstractAction(IdeBundle.message("button.wizard.next")) {
    override fun actionPerformed(e: ActionEvent) {
      proceedToNextStep()
    }
  }

  private val previousAction: Action = object : AbstractAction(IdeBundle.message("button.wizard.previous")) {
    override fun actionPerformed(e: ActionEvent) {
      doPreviousAction()
    }
  }

  private val useDefaultsAction = object : AbstractAction(CLionWizardBundle.message("wizard.use.defaults")) {
    override fun actionPerformed(e: ActionEvent) {
      // Use defaults closes through cancel, so edits are not applied but adapter callbacks still
      // run.
      doCancelAction()
    }
  }

  init {
    isModal = false
    adapters.forEach {
      addStep(it)
      // Each configurable is reset before init builds the wizard UI, so steps start from the
      // current settings.
      it.configurable.reset()
    }
    init()
  }

  override fun getHelpID(): String {
    return helpString
  }

  override fun doOKAction() {
    try {
      // Only modified configurables are applied; an exception keeps the dialog open with earlier
      // steps already applied.
      for (step in mySteps) {
        (step as ConfigurableStepAdapter).apply {
          if (configurable.isModified) {
            configurable.apply()
          }
        }
      }
    }
    catch (ex: ConfigurationException) {
      Messages.showMessageDialog(project, ex.message, ex.title, Messages.getErrorIcon())
      return
    }
    // Callbacks run only after every configurable applied without error.
    adapters.forEach {
      it.apply()
    }
    super.doOKAction()
  }

  override fun doCancelAction() {
    adapters.forEach {
      it.apply()
    }
    super.doCancelAction()
  }

  override fun createNorthPanel(): JComponent = (super.createNorthPanel() ?: JPanel(BorderLayout())).apply {
    if (stepCountIsNotOne()) {
      // Crumbs are built once, in adapter order, and only their highlighting changes as the user
      // moves between steps.
      breadcrumbs.setCrumbs(adapters.map { Crumb.Impl(null, it.configurable.displayName, null) })
      add(breadcrumbs, BorderLayout.NORTH)
      add(JBSplitter(), BorderLayout.SOUTH)
    }
  }

  override fun doPreviousAction() = super.doPreviousAction().also {
    if (stepCountIsNotOne()) {
      // The crumb texts do not change, but highlighting depends on the current step, so it must be
      // repainted after each move.
      breadcrumbs.revalidate()
      breadcrumbs.repaint()
    }
  }

  override fun doNextAction() = super.doNextAction().also {
    if (stepCountIsNotOne()) {
      breadcrumbs.revalidate()
      breadcrumbs.repaint()
    }
  }

  override fun uiDataSnapshot(sink: DataSink) {
    sink[KEY] = this
  }

  operator fun contains(id: String): Boolean = adapters.any { it.configurable.id == id }

  fun navigateBackTo(id: String) {
    // indexOfLast picks the later step when ids repeat, and an unknown id leaves the wizard where
    // it is.
    val index = adapters.indexOfLast { it.configurable.id == id }
    if (index < 0) return
    // For example, currentStep 3 and index 1 give two back moves. A target at or after the current
    // step gives zero or fewer, and repeat then does nothing.
    val steps = currentStep - index
    repeat(steps) { doPreviousAction() }
  }

  override fun dispose() {
    super.dispose()
    // Each configurable's UI resources are released after the dialog's own disposal.
    adapters.forEach { it.configurable.disposeUIResources() }
  }

  private fun stepCountIsNotOne() = stepCount != 1

  fun getStep(id: String): ConfigurableStepAdapter? = adapters.find { it.configurable.id == id }

  override fun useDialogWrapperSouthPanel(): Boolean = true

  override fun createActions(): Array<Action> {
    // Next also serves as Finish or OK, so it is the default button; a single-step wizard shows
    // only Help and this button.
    nextAction.putValue(DEFAULT_ACTION, true)
    val actions = mutableListOf(helpAction)
    if (stepCountIsNotOne()) {
      actions.add(useDefaultsAction)
      actions.add(previousAction)
    }
    actions.add(nextAction)
    return actions.toTypedArray()
  }

  public override fun updateButtons(lastStep: Boolean, canGoNext: Boolean, firstStep: Boolean) {
    // A last step shows Finish when there are several steps and OK when there is only one; use
    // defaults is disabled on the last step.
    if (lastStep) {
      if (mySteps.size > 1) {
        nextAction.putValue(Action.NAME, IdeBundle.message("button.finish"))
      }
      else {
        nextAction.putValue(Action.NAME, IdeBundle.message("button.ok"))
      }
    }
    else {
      nextAction.putValue(Action.NAME, IdeBundle.message("button.wizard.next"))
    }
    nextAction.isEnabled = canGoNext
    previousAction.isEnabled = !firstStep
    useDefaultsAction.isEnabled = !lastStep
  }

  companion object {
    val KEY = DataKey.create<ConfigurableWizard>("wizard")
  }
}
