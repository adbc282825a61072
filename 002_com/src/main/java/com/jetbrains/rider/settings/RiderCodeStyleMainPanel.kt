/*
 * Builds the Rider code style settings panel, with one tab for each page the settings host lists,
 * each tab filled with content from the backend model. Scheme key/value settings live in three
 * places: the local map, the CodeStyleSettings custom data and the dialog's transaction storage.
 * resetImpl loads the custom data into the map, apply writes the map back, and isModified compares
 * the two. While the panel is showing, updateProtocolStorage pushes the map into the transaction
 * storage, waits briefly for the backend to answer, then follows storage changes back into the
 * map. mySchemeRefresher is set only in initTabs, so a reset before that does no storage sync.
 */
package com.jetbrains.rider.settings

import com.intellij.application.options.TabbedLanguageCodeStylePanel
import com.intellij.lang.Language
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.extensions.Extensions
import com.intellij.openapi.fileTypes.UnknownFileType
import com.intellij.openapi.ui.MessageDialogBuilder
import com.intellij.openapi.ui.Messages
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider
import com.intellij.util.getApplication
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.popups.ProtoViewModel
import com.jetbrains.rd.ide.model.KeyPathComponents
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rd.platform.protocol.getAsRdDispatcher
import com.jetbrains.rd.platform.protocol.pumpProtocolQueue
import com.jetbrains.rd.ui.bindable.ViewRegistry
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.IViewableMap
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rdclient.protocol.IPermittedModalities
import com.jetbrains.rider.model.BeSimpleOptionsPageContent
import com.jetbrains.rider.model.CodeStylePageContent
import com.jetbrains.rider.model.NamingPageContentBase
import com.jetbrains.rider.model.OptionsPageInfo
import com.jetbrains.rider.protocol.protocolOrFirstExistentForDefault
import com.jetbrains.rider.settings.codeStyle.RiderCodeStyleTabPanel
import java.awt.event.HierarchyEvent
import java.util.concurrent.TimeoutException
import javax.swing.JButton
import javax.swing.JLabel
import javax.swing.JPanel
import net.miginfocom.swing.MigLayout

class RiderCodeStyleMainPanel(language: Language?, currentSettings: CodeStyleSettings, settings: CodeStyleSettings) : TabbedLanguageCodeStylePanel(language, currentSettings, settings) {
    companion object {
        private val LOG: Logger = Logger.getInstance(RiderCodeStyleMainPanel::class.java)
    }

    /**
     * Local copy of the scheme key/value data; resetImpl replaces it, apply copies it out, and
     * updateProtocolStorage keeps it in step with the transaction storage.
     */
    private val mySettings: MutableMap<KeyPathComponents, PredefinedValue> = mutableMapOf()
    /**
     * Null until initTabs runs with a host; after that it is a no-op when scheme support is off.
     */
    private var mySchemeRefresher: (() -> Unit)? = null
    /**
     * Nested in the dialog lifetime and passed to every tab; the assert in initTabs requires it to
     * be null on entry, so tabs are built at most once per panel.
     */
    private var myTabsLifetime: LifetimeDefinition? = null
    /**
     * Maps page id to tab title; resetImpl reuses its keys to request each page again.
     */
    private var myPages: Map<String, String>? = null


    /**
     * Ends the tab lifetime before platform disposal, so bindings created under it stop first.
     */
    override fun dispose() {
        myTabsLifetime?.terminate()
        super.dispose()
    }

    override fun initTabs(settings: CodeStyleSettings) {
        LOG.trace("RiderCodeStyleMainPanel::initTabs")
        // The pumpProtocolQueue call in updateProtocolStorage waits on the protocol while this
        // component is open, and this registration permits that for the panel.
        IPermittedModalities.getInstance().allowPumpProtocolForComponent(panel !!, this)

        // With no host the panel gets no model-backed tabs, and only a headless environment gets
        // the fallback tab below.
        SettingsViewModelHost.currentInstance?.let { host ->
            assert(myTabsLifetime == null) { "myTabsLifetime is not null" }
            myTabsLifetime = host.currentDialogLifetime.createNested()

            // A RiderCodeStyleSettings object carries its pages directly; any other settings
            // object must hold them in its RiderCustomCodeStyleSettings.
            myPages = if (settings is RiderCodeStyleSettings) settings.pages
            else settings.getCustomSettings(RiderCustomCodeStyleSettings::class.java).pages

            if (LOG.isTraceEnabled) LOG.trace("Preparing to initialize ${myPages?.size} pages for the Code Style settings page.")

            mySchemeRefresher = initSchemeSupport(host)

            // Every page callback shares this flag, so the autodetect bar is added once even if
            // several pages ask for it.
            var autodetectButtonAdded = false
            myPages !!.forEach { (page, title) ->
                val myCodeStyleAbstractPanel = RiderCodeStyleTabPanel(defaultLanguage, UnknownFileType.INSTANCE, title, myTabsLifetime !!, settings)
                // The tab is added right after this request, whenever the callback runs, so tab
                // order follows the order of myPages.
                host.requestFullPage(page) { it: OptionsPageInfo ->
                    val optionsPageContent = it.content
                    myCodeStyleAbstractPanel.searchableKeywords = it.searchableKeywords.getAllKeywords()

                    // Code style and naming contents go straight into the tab. Simple option pages
                    // get their view from the registry under the tab lifetime. Any other content
                    // goes through the converter; a null result is logged and the tab stays empty.
                    when (optionsPageContent) {
                        is CodeStylePageContent -> {
                            if (optionsPageContent.showAutoDetectButton && !autodetectButtonAdded) {
                                autodetectButtonAdded = true
                                // add one panel with autodetection button on the top of the panel
                                val panelWithRunAutodetection = addAutodetectButton(optionsPageContent)
                                // The bar sits at the North position of the shared panel, above
                                // the tabs.
                                panel !!.add(panelWithRunAutodetection, "North")
                            }
                            myCodeStyleAbstractPanel.setContent(optionsPageContent)
                        }
                        is NamingPageContentBase -> {
                            myCodeStyleAbstractPanel.setContent(optionsPageContent)
                        }
                        is BeSimpleOptionsPageContent -> {
                            val simpleContent = ViewRegistry.getInstance()
                                .getView(optionsPageContent.automation as ProtoViewModel, myTabsLifetime !! as Lifetime)
                            myCodeStyleAbstractPanel.setContent(simpleContent)
                        }
                        else -> {
                            val result = RiderCodeStyleContentPageConverter.createComponent(optionsPageContent, myCodeStyleAbstractPanel.lifetime)
                            if (result != null) myCodeStyleAbstractPanel.setContent(result)
                            else LOG.error("Unexpected page content $optionsPageContent")
                        }
                    }
                }
                if (LOG.isTraceEnabled) LOG.trace("Adding a tab $myCodeStyleAbstractPanel ($page, $title) to $this.")
                addTab(myCodeStyleAbstractPanel)
            }

            // Also adds tabs for code style providers of the default language that have no
            // settings page of their own.
            for (provider in Extensions.getExtensions(CodeStyleSettingsProvider.EXTENSION_POINT_NAME)) {
                if (provider.language == defaultLanguage && !provider.hasSettingsPage()) {
                    createTab(provider)
                }
            }
        } ?: run {
            if (getApplication().isHeadlessEnvironment) addTab(RiderCodeStyleMainPanelInitTabsClosure4(currentSettings))
        }
    }

    override fun resetImpl(settings: CodeStyleSettings) {
        // The map is replaced, not merged. The refresher then pushes it to the transaction storage
        // if the panel is showing.
        if (OptionsUtilsHost.allowSchemeSupport) {
            mySettings.clear()
            mySettings.putAll(settings.getCustomSettings(RiderCustomCodeStyleSettings::class.java).data)
            mySchemeRefresher?.invoke()
        }
        // Requests each page again and fires its reset signal, so values on the model side revert
        // too.
        SettingsViewModelHost.currentInstance?.let { host -> myPages?.keys?.forEach { host.requestPage(it) { content -> content.reset.fire() } } }
        super.resetImpl(settings)
    }

    override fun apply(settings: CodeStyleSettings) {
        if (OptionsUtilsHost.allowSchemeSupport) {
            // Clearing first makes keys that were removed locally disappear from the stored data
            // as well.
            with(settings.getCustomSettings(RiderCustomCodeStyleSettings::class.java).data) {
                clear()
                putAll(mySettings)
            }
        }
        super.apply(settings)
    }

    override fun isModified(settings: CodeStyleSettings?): Boolean {
        if (settings != null && OptionsUtilsHost.allowSchemeSupport) {
            val actualSettings = settings.getCustomSettings(RiderCustomCodeStyleSettings::class.java).data
            // Only local keys are checked. With stored {a=1, b=2} and local {a=1}, this loop finds
            // no change and the result falls to the base check.
            for (key in mySettings.keys) if (actualSettings[key] != mySettings[key]) return true
        }
        return super.isModified(settings)
    }

    private fun initSchemeSupport(host: SettingsViewModelHost): () -> Unit {
        // Returns a no-op so callers can invoke the result without checking the flag.
        if (! OptionsUtilsHost.allowSchemeSupport) return {}
        // Each next() ends the lifetime of the previous sync, so at most one change subscription
        // is active.
        val lifetimes = SequentialLifetimes(host.lifetimeDef.lifetime)
        val refresher: () -> Unit = { updateProtocolStorage(lifetimes, host) }
        // Runs a sync each time the panel is shown or hidden. When it is hidden, the else branch
        // of updateProtocolStorage ends the current subscription.
        panel !!.addHierarchyListener { if (it.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() != 0L) refresher() }
        return refresher
    }

    private fun updateProtocolStorage(lifetimes: SequentialLifetimes, host: SettingsViewModelHost) {
        // When hidden, next() only ends the previous subscription and nothing is pushed.
        if (panel !!.isShowing) {
            val lifetime = lifetimes.next()
            val dialog = host.currentDialog.valueOrNull
            // If there is no open dialog or no storage, nothing is synced.
            val transactionStorage = dialog?.transactionStorage ?: return
            val settings = mySettings

            // Sync in both directions
            val handshake = lifetime.createNested()
            // The handshake ends when the model reports a storage change. It ends below instead
            // when nothing was written.
            dialog.transactionStorageChanged.adviseOnce(handshake) {
                handshake.terminate()
            }

            // Ensure that actual storage has all data
            var needSynchronization = false
            // The union covers both sides: keys that are only in storage are removed, and keys
            // that are new or different locally are written. With storage {a=1, c=3} and local
            // {a=2}, a becomes 2 and c is removed.
            for (key in transactionStorage.keys.union(settings.keys)) {
                val value = settings[key]
                if (transactionStorage[key] != value) {
                    if (value == null) transactionStorage.remove(key)
                    else transactionStorage[key] = value
                    needSynchronization = true
                }
            }
            if (!needSynchronization) handshake.terminate() // all data has been synchronized, no response has to arrive
            else {
                // Pumps the protocol queue for up to 100 ms while the handshake is alive. A
                // timeout is only logged, and the subscription below is still made.
                val timeout = 100L
                try {
                    pumpProtocolQueue(
                        host.project.protocolOrFirstExistentForDefault.scheduler.getAsRdDispatcher(),
                        timeout
                    ) { handshake.lifetime.isAlive }
                } catch (e: TimeoutException) {
                    LOG.info("Failed to terminate handshake lifetime for $timeout ms")
                }
            }

            // Ensure that our storage is up to the date with the model
            transactionStorage.change.advise(lifetime) {
                // For as long as this sync lifetime lives, each add, update or remove in the model
                // updates the local map and then re-applies the settings.
                when (it) {
                    is IViewableMap.Event.Add -> settings[it.key] = it.newValue
                    is IViewableMap.Event.Update -> settings[it.key] = it.newValue
                    is IViewableMap.Event.Remove -> settings.remove(it.key)
                }
                applySettingsToModel()
            }
        }
        else lifetimes.next() // terminate the sequential lifetime to stop handling events from the model
    }

    private fun addAutodetectButton(content: CodeStylePageContent): JPanel {
        val descriptionLabel = JLabel(RiderSettingsBundle.message("RiderCodeStyleMainPanel.label.based.on.the.existing.code.of.the.entire.solution"))
        descriptionLabel.isOpaque = true
        descriptionLabel.foreground = UIUtil.getMenuItemDisabledForeground()
        val runDetectionButton = JButton(RiderSettingsBundle.message("RiderCodeStyleMainPanel.button.auto.detect.formatting.rules"))
        val panelWithRunAutodetection = JPanel()
        panelWithRunAutodetection.border = JBUI.Borders.empty()
        // MigLayout insets give top, left, bottom and right padding, so the widest gap, 10, is
        // below the bar.
        panelWithRunAutodetection.layout = MigLayout("insets 3 5 10 5")
        panelWithRunAutodetection.isOpaque = true
        panelWithRunAutodetection.add(runDetectionButton)
        panelWithRunAutodetection.add(descriptionLabel)
        panelWithRunAutodetection.isVisible = true
        runDetectionButton.addActionListener {
            // On OK, autodetection is fired and the settings host is cancelled. On Cancel, nothing
            // happens.
            if (MessageDialogBuilder.okCancel(RiderSettingsBundle.message("RiderCodeStyleMainPanel.dialog.title.run.detection.in.background"), RiderSettingsBundle.message("RiderCodeStyleMainPanel.dialog.message.run.detection"))
                    .icon(Messages.getQuestionIcon())
                    .ask(descriptionLabel)) {
                content.runAutodetection.fire()
                SettingsViewModelHost.currentInstance?.cancel()
            }
        }
        return panelWithRunAutodetection
    }
}
