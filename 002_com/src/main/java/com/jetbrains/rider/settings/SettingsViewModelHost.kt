/*
 * Hosts one settings dialog session over the backend protocol model, keeping at most one ordinary
 * and one search session registered in the companion. Construction picks a protocol, sets a new
 * OptionsDialog on the view model and registers itself; its nested lifetime clears that slot when
 * it ends. Pages are requested through the dialog's loadedPages map on the protocol scheduler. ok,
 * cancel and a matching saveTo fire a dialog signal and end the lifetime, so each host serves a
 * single dialog.
 */
package com.jetbrains.rider.settings

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.project.Project
import com.intellij.util.application
import com.intellij.util.containers.ContainerUtil
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.protocolOrThrow
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.intersect
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.adviseNotNull
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rd.util.reactive.valueOrThrow
import com.jetbrains.rdclient.protocol.IPermittedModalities
import com.jetbrains.rider.model.LoadedPage
import com.jetbrains.rider.model.OptionsDialog
import com.jetbrains.rider.model.OptionsPageContentBase
import com.jetbrains.rider.model.OptionsPageInfo
import com.jetbrains.rider.model.PageId
import com.jetbrains.rider.model.SettingsLayer
import com.jetbrains.rider.model.SettingsViewModel
import com.jetbrains.rider.model.settingsViewModel
import com.jetbrains.rider.protocol.protocol
import com.jetbrains.rider.protocol.protocolManager
import com.jetbrains.rider.protocol.IProtocolHostWithBackend

class SettingsViewModelHost(val project: Project, private val isSearch: Boolean) {
    companion object {
        val logger = Logger.getInstance(SettingsViewModelHost::class.java)
        private var instance: SettingsViewModelHost? = null
        private var searchInstance: SettingsViewModelHost? = null

        val currentInstance: SettingsViewModelHost? get() = instance

        /**
         * Returns the registered host or builds one, which registers itself in init. An existing
         * host is returned even if it belongs to a different project.
         */
        fun getOrCreate(project: Project): SettingsViewModelHost {
            application.assertIsDispatchThread()
            return instance ?: SettingsViewModelHost(project, false)
        }

        fun getOrCreateForSearch(project: Project): SettingsViewModelHost {
            application.assertIsDispatchThread()
            return searchInstance ?: SettingsViewModelHost(project, true)
        }
    }

    private val saveActionListeners = ContainerUtil.createLockFreeCopyOnWriteList<SaveToLayerListener>()

    val lifetimeDef: LifetimeDefinition
    val settingsViewModel: SettingsViewModel
    val layer: SettingsLayer?

    val currentDialog: IOptProperty<OptionsDialog>
        get() = if (isSearch) settingsViewModel.keywordsDialog else settingsViewModel.optionsDialog

    val currentDialogLifetime: Lifetime get() = lifetimeDef.lifetime

    init {
        // With assertions enabled, building a second host while the first is alive fails here.
        if (isSearch) assert(searchInstance == null) else assert(instance == null)

        // The default project hangs off the application lifetime; other hosts also end when their
        // project's lifetime ends.
        lifetimeDef = if (project.isDefault) application.lifetime.createNested() else project.lifetime.createNested()
        try {
            // Registered before the slot is set, so any termination empties the slot and lets the
            // next getOrCreate build a fresh host.
            lifetimeDef.lifetime.onTermination {
                if (isSearch) searchInstance = null else instance = null
            }

            // Search sessions and the default project take the first protocol host's protocol; the
            // cast throws if that host is not an IProtocolHostWithBackend.
            val protocol: IProtocol = if (!isSearch && !project.isDefault) {
                // from project
                project.protocol
            } else {
                // from application
                (application.protocolManager.protocolHosts.first() as IProtocolHostWithBackend).protocol
            }

            settingsViewModel = protocol.settingsViewModel
            // Search dialogs carry no layer, so saveTo on them goes through the layer list.
            layer = if (isSearch) null else OptionsUtilsHost.layer
            currentDialog.set(OptionsDialog(layer))

            if (isSearch) {
                searchInstance = this
            } else {
                instance = this
            }
        } catch (t: Throwable) {
            lifetimeDef.terminate()
            throw t
        }
    }

    fun requestPage(id: String, handler: (OptionsPageContentBase) -> Unit) {
        requestFullPage(id) { handler(it.content) }
    }

    fun requestFullPage(id: String, handler: (OptionsPageInfo) -> Unit) {
        // Each request gets its own nested lifetime, so its handler is unsubscribed when the
        // dialog ends.
        val lifetime = currentDialogLifetime.createNested().lifetime
        // With no dialog value set, the request does nothing and the handler is never called.
        when (val d = currentDialog.valueOrNull) {
            is OptionsDialog -> settingsViewModel.protocolOrThrow.scheduler.invokeOrQueue {
                // Lets protocol messages be processed while a modal dialog is showing, so the page
                // reply can arrive.
                IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()

                // An unknown id gets an empty LoadedPage entry; the handler runs once body becomes
                // non-null and again on each later non-null value.
                d.loadedPages.getOrPut(PageId(id)) { LoadedPage() }.run {
                    body.adviseNotNull(lifetime, handler)
                }
            }
        }
    }

    fun ok() {
        // A null layer tells listeners this is a plain save; they run before the save signal
        // fires.
        fireSaveActionListeners(null)
        currentDialog.valueOrThrow.save.fire()
        lifetimeDef.terminate()
    }

    fun cancel() {
        currentDialog.valueOrThrow.cancel.fire()
        lifetimeDef.terminate()
    }

    fun reload(pageId: String) {
        currentDialog.valueOrThrow.reload.fire(pageId)
    }

    fun saveTo(layerName: String) {
        // With a fixed layer the name is ignored and this acts exactly like ok.
        if (layer != null) {
            ok()
            return
        }

        val d = currentDialog.valueOrThrow
        // The first layer whose display name matches is saved to; with no match or no collection
        // nothing fires and the dialog stays open.
        d.settingsLayerCollection.valueOrNull?.layers?.forEach {
            if (it.displayName == layerName) {
                fireSaveActionListeners(it.displayName)
                d.saveTo.fire(it)
                lifetimeDef.terminate()
                return
            }
        }
    }

    fun addSaveToLayerListener(lifetime: Lifetime, listener: SaveToLayerListener) {
        saveActionListeners.add(listener)
        // The listener is removed when either its own lifetime or the dialog ends, whichever comes
        // first.
        lifetimeDef.lifetime.intersect(lifetime)
            .onTermination { saveActionListeners.remove(listener) }
    }

    @Suppress("SameParameterValue")
    private fun fireSaveActionListeners(layer: String?) {
        // Iterates a snapshot and logs each exception, so one failing listener does not stop the
        // others or the save.
        for (listener in saveActionListeners.toTypedArray()) {
            runCatching { listener.onSave(layer) }.getOrLogException(logger)
        }
    }

    fun isDialogOpen(): Boolean {
        return lifetimeDef.isAlive
    }
}
