package com.jetbrains.rider.settings

import com.intellij.icons.AllIcons
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableGroup
import com.intellij.openapi.options.ConfigurationException
import com.intellij.openapi.options.ex.Settings
import com.intellij.openapi.options.newEditor.OptionsEditorColleague
import com.intellij.openapi.options.newEditor.SettingsDialog
import com.intellij.openapi.options.newEditor.SettingsFilter
import com.intellij.openapi.options.newEditor.SettingsTreeView
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.JBColor
import com.intellij.ui.components.JBOptionButton
import com.intellij.util.ui.JBDimension
import com.intellij.util.ui.JBUI
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.reactive.valueOrThrow
import com.jetbrains.rdclient.protocol.IPermittedModalities
import com.jetbrains.rider.model.OptionsDialog
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

import java.awt.BorderLayout
import java.awt.Component
import java.awt.Container
import java.awt.Font
import java.util.concurrent.atomic.AtomicReference

import javax.swing.Action
import javax.swing.FocusManager
import javax.swing.Icon
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JFormattedTextField
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTable

class RiderSettingsDialog : SettingsDialog
{
  companion object
  {
    // Walks the component tree depth-first. Each parent is passed to the lambda before its own
    // children.
    fun Container.enumerateChildTree(lambda: (Component) -> Unit)
    {
      for (componentIndex in 0 until componentCount)
      {
        val child = getComponent(componentIndex);
        lambda(child)
        if (child is Container)
          child.enumerateChildTree(lambda)
      }
    }

    // The "&" marks S as the mnemonic. createJButtonForAction compares action names against this
    // exact string to find the Save button.
    val saveButtonName = "&Save"
    val unlayeredSettingIcon : Icon = AllIcons.General.Warning;
    private val logger = logger<RiderSettingsDialog>()
  }

  private val project : Project?
  val settingsViewModelHost : SettingsViewModelHost
  private val mySingleConfigurable : Configurable?
  private var mySaveButton : JBOptionButton? = null
  private var myNorthPanel : JPanel? = null
  private var myIdeaTip : JLabel? = null
  // Holds one lifetime at a time for the layer-list subscription of the Save button. Starting a
  // new one ends the previous one, so only the most recently selected page updates the button.
  private val mySequentialLifetimes : SequentialLifetimes
  private var myOpenLayersDialogAction : Action? = null

  constructor(project : Project?, key : String, configurable : Configurable, showApplyButton : Boolean, showResetButton : Boolean, settingsViewModelHost : SettingsViewModelHost)
    : super(project, key, configurable, showApplyButton, showResetButton)
  {
    this.project = project
    this.settingsViewModelHost = settingsViewModelHost
    mySequentialLifetimes = SequentialLifetimes(settingsViewModelHost.currentDialogLifetime)
    mySingleConfigurable = configurable

    mySaveButton?.let {
      updateSaveButton(configurable, it)
    }

    initialize()
  }

  constructor(parent : Component, key : String, configurable : Configurable, showApplyButton : Boolean, showResetButton : Boolean, settingsViewModelHost : SettingsViewModelHost)
    : super(parent, key, configurable, showApplyButton, showResetButton)
  {
    project = null
    this.settingsViewModelHost = settingsViewModelHost
    mySequentialLifetimes = SequentialLifetimes(settingsViewModelHost.currentDialogLifetime)
    mySingleConfigurable = configurable

    mySaveButton?.let {
      updateSaveButton(configurable, it)
    }

    initialize()
  }

  constructor(project : Project, groups : List<ConfigurableGroup>, configurable : Configurable?, filter : String?, settingsViewModelHost : SettingsViewModelHost)
    : super(project, groups, configurable, filter)
  {
    this.project = project
    this.settingsViewModelHost = settingsViewModelHost
    mySequentialLifetimes = SequentialLifetimes(settingsViewModelHost.currentDialogLifetime)
    mySingleConfigurable = null

    initialize()
  }

  constructor(project : Project, parentComponent : Component?, groups : List<ConfigurableGroup>, configurable : Configurable?, filter : String?, settingsViewModelHost : SettingsViewModelHost)
    : super(project, parentComponent, groups, configurable, filter)
  {
    this.project = project
    this.settingsViewModelHost = settingsViewModelHost
    mySequentialLifetimes = SequentialLifetimes(settingsViewModelHost.currentDialogLifetime)
    mySingleConfigurable = null

    initialize()
  }

  // Runs after the platform dialog has built its panels, so myNorthPanel is already set when the
  // layer header is added below.
  private fun initialize() {
    peer.rootPane?.also {
      // This is a dialog, opened for a particular, contextual setting page. Show enough content!
      if (mySingleConfigurable != null) {
        // 700 x 700 is scaled for HiDPI by JBDimension and is used only for dialogs opened on a
        // single page.
        it.minimumSize = JBDimension(700, 700)
        it.preferredSize = JBDimension(700, 700)
      }
    }

    // If we have requested a dialog for a specific page, this is also valid for this frontend-only dialog
    // but if we're not in a ReSharper settings dialog, everything else is disabled and not interactive
    if (!areReSharperSettingsEnabled) {
      logger.info("Entered frontend-only settings dialog with mySingleConfigurable = $mySingleConfigurable")
      return
    }

    // Lets protocol messages be processed while this modal window is open, and stops when the
    // dialog is disposed.
    IPermittedModalities.getInstance().allowPumpProtocolForComponent(this.window, this.disposable)

    val dialogLifetime = settingsViewModelHost.currentDialogLifetime
    // Calls super.doCancelAction rather than the override, so closing the dialog from the host
    // side does not send cancel() back to the host.
    dialogLifetime.onTermination {
      if (!isDisposed)
        super.doCancelAction()
    }

    settingsViewModelHost.currentDialog.view(dialogLifetime) { lf, dialogModel ->
      dialogModel.selectPage.advise(lf) {
        // Looks up the page by the id sent from the model and selects it, if the Settings data is
        // available for this dialog.
        Settings.KEY.getData(this)?.also { settings -> settings.select(settings.find(it)) }
      }
    }

    val layerModel = settingsViewModelHost.layer;
    if (layerModel != null) {
      val panel = JPanel()
      panel.border = JBUI.Borders.empty(5)

      val topLabel = JLabel(RiderSettingsBundle.message("RiderSettingsDialog.label.layer"))
      topLabel.border = JBUI.Borders.empty(0)

      // The layer's display name is shown in bold, followed by its origin in gray, all in one
      // padded row on the left of the north panel.
      val layerLabel = JLabel(layerModel.displayName)
      layerLabel.setFont(layerLabel.font.deriveFont(Font.BOLD))
      layerLabel.border = JBUI.Borders.empty(0)

      val nameLabel = JLabel(layerModel.originText)
      nameLabel.setForeground(JBColor.GRAY)
      nameLabel.border = JBUI.Borders.empty(0)

      panel.add(topLabel)
      panel.add(layerLabel)
      panel.add(nameLabel)

      myNorthPanel!!.add(panel, BorderLayout.WEST)

      if (OptionsUtilsHost.layer != null) {
        val title = title
        // Puts the original title into the layer title message, for example to show which layer
        // the dialog edits.
        this.title = RiderSettingsBundle.message("RiderSettingsDialog.dialog.title.layer", title)
      }
    }
  }

  override fun treeViewFactory(filter : SettingsFilter, groups : List<ConfigurableGroup>) : SettingsTreeView
  {
    return RiderSettingsTreeView(filter, groups)
  }

  override fun createNorthPanel() : JComponent?
  {
    myNorthPanel = JPanel(BorderLayout())
    return myNorthPanel
  }

  // Makes the platform show error text next to the buttons, where setErrorText looks for the
  // label.
  override fun shouldAddErrorNearButtons() = true

  override fun createTitlePane() : JComponent?
  {
    val titlePanel = super.createTitlePane()
    if (titlePanel!==null) {
      // Both panels are scanned. myIdeaTip ends up as the last JLabel found in whichever panel was
      // scanned last.
      setTip(titlePanel as? JPanel)
      return titlePanel;
    }
    return null;
  }

  override fun createSouthPanel() : JComponent?
  {
    val panel = super.createSouthPanel()
    if (panel!==null) {
      setTip(panel as? JPanel)
      return panel;
    }
    return null;
  }

  private fun setTip(panel : JPanel?) {
    if (panel !== null) {
      panel.enumerateChildTree { when(it) {
        is JLabel -> { myIdeaTip = it }
      }
      }
    }
  }

  override fun createLeftSideActions() : Array<Action>
  {
    // The Manage Layers button is shown only when layers may be managed, no single layer is being
    // edited, and the factory project is a real, non-default project.
    if (OptionsUtilsHost.allowManageLayer && OptionsUtilsHost.layer == null &&
        RiderSettingsDialogFactoryCookie.project != null &&
        !RiderSettingsDialogFactoryCookie.project!!.isDefault) {
      if (myOpenLayersDialogAction == null)
        // Created once and reused on every later call.
        myOpenLayersDialogAction = createOpenLayersAction()
      if (myOpenLayersDialogAction==null)
        return arrayOf()
      return arrayOf(myOpenLayersDialogAction!!);
    }
    return arrayOf();
  }

  private val areReSharperSettingsEnabled : Boolean
    get() {
      return mySingleConfigurable == null || checkIsConfigurableFromReSharper(mySingleConfigurable)
    }

  override fun setErrorText(text : String?)
  {
    if (myIdeaTip == null)
      return
    myIdeaTip?.let {
      // Shows or hides the container three levels above the label: non-null text shows it, and
      // null hides it and clears the text.
      it.parent.parent.parent.isVisible = text != null
      it.text = text ?: ""
      it.icon = unlayeredSettingIcon
    }
  }

  override fun createActions() : Array<out Action>
  {
    val actions = ArrayList<Action>()

    // Only OK (which becomes Save), Cancel and, when a help id exists, Help are offered. No Apply
    // button is offered here.
    actions.add(okAction)
    actions.add(cancelAction)
    if (helpId != null)
      actions.add(helpAction)

    return actions.toTypedArray()
  }

  override fun getOKAction() : Action
  {
    // Builds a new action on each call, and names it so that createJButtonForAction can recognise
    // it.
    val action = RiderSettingsDialogGetOKActionSaveActionClosure(this)
    action.putValue(Action.NAME, saveButtonName)
    return action
  }

  override fun createJButtonForAction(action : Action?) : JButton
  {
    if (action is DialogWrapper.DialogWrapperAction) {
      val actionName = action.getValue(Action.NAME)
      // The Save action is recognised only by its name. Its button is built from SaveToAction
      // instead, and that must give a JBOptionButton, or an exception is thrown.
      if (actionName == saveButtonName) {
        val jButton = super.createJButtonForAction(SaveToAction(this))
        if (jButton !is JBOptionButton)
          throw IllegalStateException("Should Option button")

        // Refreshes the save options each time the selected page changes.
        tryAddOptionsListener(object: OptionsEditorColleague.Adapter(){
            override fun onSelected(configurable : Configurable?,
                                    oldConfigurable : Configurable?) : Promise<in Any> {
              // The event may carry no page, for example when the selection is cleared.
              configurable?.let { updateSaveButton(it, jButton) }
              return Promises.resolvedPromise()
            }
          })

        mySingleConfigurable?.let {
          updateSaveButton(mySingleConfigurable, jButton)
        }

        mySaveButton = jButton;
        return jButton;
      }
    }

    return super.createJButtonForAction(action)
  }

  private fun updateSaveButton(configurable: Configurable, saveButton : JBOptionButton) {
    val host = settingsViewModelHost
    val isEditingSingleLayer = host.layer != null
    val isConfigurableFromReSharper = checkIsConfigurableFromReSharper(configurable)

    if (isConfigurableFromReSharper) {
      // Show/hide the warning that some settings are saving when they ignore the specific settings layers.
      val leafConfigurable = unwrapReSharperConfigurable(configurable)
      if (leafConfigurable != null && leafConfigurable.containsIdeaSettings)
        setErrorText(RiderSettingsBundle.message("RiderSettingsDialog.dialog.message.some.settings.ignore.layers.when.saving"))
      else
        setErrorText(null)
    }
    else {
      mySequentialLifetimes.terminateCurrent()
      setErrorText(null)
      saveButton.options = null;
    }

    if (!isEditingSingleLayer && isConfigurableFromReSharper) {
      val settingsHost = SettingsViewModelHost.currentInstance ?: throw IllegalStateException("host")

      val optionsDialog = settingsHost.settingsViewModel.optionsDialog.valueOrThrow as OptionsDialog
      // Show a loading placeholder until the layer collection arrives
      saveButton.options = arrayOf(RiderSettingsDialogUpdateSaveButtonClosure(RiderSettingsBundle.message("RiderSettingsDialog.loading.layers")))
      // next() ends the previous subscription. Each layer in the collection then becomes one save
      // option labelled with its display name, and this list replaces the loading placeholder.
      optionsDialog.settingsLayerCollection.advise(mySequentialLifetimes.next()) { layerCollection ->
          val layerActions = layerCollection.layers.map { SettingsDialogLayer -> RiderSettingsDialogUpdateSaveButtonLayerActionsClosure2x1x1(
            SettingsDialogLayer,
            settingsHost,
            SettingsDialogLayer.displayName
          ) }.toTypedArray<Action>()
          saveButton.options = layerActions
      }
    }
  }

  private fun createOpenLayersAction() : Action
  {
    // Passes the dialog to the action inside an AtomicReference.
    val dialog = AtomicReference<RiderSettingsDialog?>(this)
    return RiderSettingsDialogCreateOpenLayersActionOpenLayersDialogActionClosure(this, dialog, RiderSettingsBundle.message("RiderSettingsDialog.button.manage.layers"))
  }

  override fun doOKAction()
  {
    val focusManager = FocusManager.getCurrentKeyboardFocusManager().focusOwner
    // Commits the text of a focused formatted field, so a value still being typed is included in
    // the save.
    if (focusManager is JFormattedTextField)
      focusManager.commitEdit()

    val parent = focusManager?.parent

    if (parent is JTable) {
      val cellEditor = parent.cellEditor
      // If the focused table's cell editor refuses to stop, a ConfigurationException is thrown,
      // and the platform save and host ok() are skipped.
      if (cellEditor != null && !cellEditor.stopCellEditing())
        throw ConfigurationException(RiderSettingsBundle.message("RiderSettingsDialog.dialog.message.editing.cannot.be.stopped"))
    }

    super.doOKAction()
    if (areReSharperSettingsEnabled)
      settingsViewModelHost.ok()
  }

  override fun doCancelAction()
  {
    super.doCancelAction()
    if (areReSharperSettingsEnabled)
      settingsViewModelHost.cancel()
  }
}
