package com.jetbrains.cidr.radler.settings

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableGroup
import com.intellij.openapi.options.ConfigurationException
import com.intellij.openapi.options.newEditor.SettingsDialog
import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.protocol.IPermittedModalities
import com.jetbrains.rider.model.OptionsDialog
import com.jetbrains.rider.settings.RiderSettingsBundle
import com.jetbrains.rider.settings.SettingsViewModelHost
import com.jetbrains.rider.settings.checkIsConfigurableFromReSharper
import java.awt.Component
import javax.swing.FocusManager
import javax.swing.JFormattedTextField
import javax.swing.JTable

/**
 * The host-backed path is on when there is no single configurable, as in the grouped main dialog,
 * or when checkIsConfigurableFromReSharper accepts it; each host call below is guarded by that
 * check.
 */
class RadSettingsDialog : SettingsDialog {

    private val settingsViewModelHost: SettingsViewModelHost

    private val project: Project?

    private val mySingleConfigurable: Configurable?

    private val areReSharperSettingsEnabled: Boolean
        get() = mySingleConfigurable == null || checkIsConfigurableFromReSharper(mySingleConfigurable)

    // Show settings
    constructor(project: Project?,
                key: String,
                configurable: Configurable,
                showApplyButton: Boolean,
                showResetButton: Boolean,
                settingsViewModelHost: SettingsViewModelHost
    ) : super(project, key, configurable, showApplyButton, showResetButton) {
        this.project = project
        this.settingsViewModelHost = settingsViewModelHost
        mySingleConfigurable = configurable

        initialize()
    }

    // Specify settings via key
    constructor(parent: Component,
                key: String,
                configurable: Configurable,
                showApplyButton: Boolean,
                showResetButton: Boolean,
                settingsViewModelHost: SettingsViewModelHost
    ) : super(parent, key, configurable, showApplyButton, showResetButton) {
        // A dialog opened from a parent component carries no project.
        this.project = null
        this.settingsViewModelHost = settingsViewModelHost
        mySingleConfigurable = configurable

        initialize()
    }

    // Main static settings dialog
    constructor(project: Project,
                groups: List<ConfigurableGroup>,
                configurable: Configurable?,
                filter: String?,
                settingsViewModelHost: SettingsViewModelHost
    ) : super(project, groups, configurable, filter) {
        this.project = project
        this.settingsViewModelHost = settingsViewModelHost
        // Leaving this null makes areReSharperSettingsEnabled true, so the grouped dialog always
        // takes the host-backed path.
        mySingleConfigurable = null

        initialize()
    }

    private fun initialize() {
        // Frontend-only pages return here, so no host hook or protocol pumping is installed for
        // them.
        if (!areReSharperSettingsEnabled) {
            logger.info("Entered frontend-only settings dialog with mySingleConfigurable = $mySingleConfigurable")
            return
        }

        IPermittedModalities.getInstance()
            .allowPumpProtocolForComponent(window, disposable)

        val currentDialogLifetime: Lifetime = settingsViewModelHost.currentDialogLifetime
        // Calls the base cancel directly, not this class's override, so ending the lifetime closes
        // the dialog without calling settingsViewModelHost.cancel() again from this path.
        currentDialogLifetime.onTermination {
            super.doCancelAction()
        }

        val currentDialog = settingsViewModelHost.currentDialog
        // Each dialog the host shows gets its page-selection requests advised for that dialog's
        // own lifetime, so the subscription ends with it.
        currentDialog.view(currentDialogLifetime) { dialogLifetime: Lifetime, dialog: OptionsDialog ->
            dialog.selectPage.advise(dialogLifetime, RadSettingsDialogInitializeClosure2x1(this))
        }
    }

    public override fun doOKAction() {
        val focusOwner = FocusManager.getCurrentKeyboardFocusManager().focusOwner

        if (focusOwner is JFormattedTextField) {
            // Commit the value of the text field being edited
            focusOwner.commitEdit()
        }

        // Stop any editing in the table and prevent dialog close on failure
        val empty = focusOwner?.parent
        // When the focused component sits directly in a JTable, a failed stopCellEditing throws
        // before super.doOKAction() runs, so the dialog stays open with the edit intact.
        if (empty is JTable) {
            val cellEditor = empty.cellEditor
            if (cellEditor != null && !cellEditor.stopCellEditing()) {
                throw ConfigurationException(RiderSettingsBundle.message("RiderSettingsDialog.dialog.message.editing.cannot.be.stopped"))
            }
        }
        super.doOKAction()
        // Saving runs only after the base OK action returns, and the host is cancelled after
        // saving; error() throws if there is no current host instance.
        if (areReSharperSettingsEnabled) {
            val host = SettingsViewModelHost.currentInstance ?: error("host")
            host.saveTo("Radler Settings")
            settingsViewModelHost.cancel()
        }
    }

    override fun doCancelAction() {
        super.doCancelAction()
        // Same order as OK: the base dialog closes first, then the host is cancelled, only on the
        // host-backed path.
        if (areReSharperSettingsEnabled) {
            settingsViewModelHost.cancel()
        }
    }

    companion object {
        private val logger = Logger.getInstance(RadSettingsDialog::class.java)
    }
}
