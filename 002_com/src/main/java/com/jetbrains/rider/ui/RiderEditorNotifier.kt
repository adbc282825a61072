/*
 * Shows a notification panel at the top of a text editor, optionally mirrored as an event-log
 * notification, with a configurable row of action links. Callers set the text, key name and flags,
 * define actions, then call showNotification; every configuring method throws once panelLifetime
 * has ended. The panel's removal is bound to a nested lifetime: ending it (through a hiding action
 * or the parent lifetime) removes the panel on the EDT and clears the editor's key entry. Primary
 * actions run inside the before and after handler lists.
 */
package com.jetbrains.rider.ui

import com.intellij.ide.DataManager
import com.intellij.ide.actions.ShowSettingsUtilImpl
import com.intellij.notification.Notification
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.application.EDT
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.NlsContexts.NotificationContent
import com.intellij.ui.EditorNotificationPanel
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.throwIfNotAlive
import com.jetbrains.rider.coroutines.scope
import com.jetbrains.rider.settings.RdClientDotnetBundle.message
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.annotations.Nls

class RiderEditorNotifier(
    internal val project: Project,
    private val lifetime: Lifetime? = null
) {
    companion object {
        /**
         * Shared by all instances, one Key per name, so two notifiers with the same keyName share
         * one Key and therefore one duplicate check per editor.
         */
        private val keys = ConcurrentHashMap<String, Key<EditorNotificationPanel>>()

        /**
         * A null name yields a null key, which turns off both the duplicate check and the
         * user-data bookkeeping.
         */
        private fun getOrCreateKey(name: String?) = name?.let {
            keys.getOrPut(it) {
                Key.create(name)
            }
        }
    }

    var keyName: String? = null
    @Nls
    var panelText: String? = null
    var addToEventLog = true
    var showInIntentionMenu = false
    /**
     * Nested in the given lifetime, or the project's if none is given, so it also ends when that
     * parent ends.
     */
    private val panelDef = (lifetime ?: project.lifetime).createNested()
    val panelLifetime: Lifetime
        get() = panelDef

    /**
     * Run only around primary actions, that is the OK action and custom actions, never around
     * settings, don't-show-again or hide.
     */
    private var beforePrimaryActionHandlers = mutableListOf<() -> Unit>()
    private var afterPrimaryActionHandlers = mutableListOf<() -> Unit>()

    /**
     * Each slot holds at most one action; defining it again replaces the previous one.
     */
    private var okAction: ActionLabel? = null
    private var settingsAction: ActionLabel? = null
    private var dontShowAgainAction: ActionLabel? = null
    private var hideAction: ActionLabel? = null

    private val customActions: MutableList<ActionLabel> = mutableListOf()

    /**
     * Each call registers its own removal callback on panelDef, so calling this twice adds two
     * removals when the lifetime ends.
     */
    fun buildPanel(textEditor: FileEditor, key: Key<EditorNotificationPanel>? = null): EditorNotificationPanel {
        panelLifetime.throwIfNotAlive()
        val panel = EditorNotificationPanel()
        panelDef.onTermination {
            // The editor's key entry is cleared before removal, so a later notifier with the same
            // key name can show a panel on this editor again.
            project.scope.launch(Dispatchers.EDT) {
                key?.let { textEditor.putUserData(it, null) }
                FileEditorManager.getInstance(project).removeTopComponent(textEditor, panel)
            }
        }

        panelText?.let { panel.text = it }

        // Link order is fixed: OK, custom actions in the order added, settings, don't show again,
        // hide.
        listOf(okAction, *customActions.toTypedArray(), settingsAction, dontShowAgainAction, hideAction)
            .filterNotNull().forEach {
                panel.createActionLabel(it.text, {
                    if (it.isPrimary)
                        beforePrimaryActionHandlers.forEach { it() }
                    it.action(DataManager.getInstance().getDataContext(panel))
                    if (it.hideAfterExecution) {
                        // Ending the lifetime fires the removal callback above; the after handlers
                        // still run after it.
                        panelDef.terminate()
                    }
                    if (it.isPrimary)
                        afterPrimaryActionHandlers.forEach { it() }
                }, showInIntentionMenu)
            }

        return panel
    }

    /**
     * The event-log copy has no hide link, uses an empty text when panelText is null, and expires
     * only when the don't-show-again link is clicked.
     */
    private fun buildNotification(): Notification {
        val notification = Notification("EditorNotifications", panelText ?: "", NotificationType.INFORMATION)
        listOf(okAction, *customActions.toTypedArray(), settingsAction, dontShowAgainAction).filterNotNull().forEach {
            val text = it.text
            notification.addAction(NotificationAction.create(text) { event, current ->
                if (it.isPrimary)
                    beforePrimaryActionHandlers.forEach { it() }
                it.action(event.dataContext)
                if (it == dontShowAgainAction) {
                    current.expire()
                }
                if (it.isPrimary)
                    afterPrimaryActionHandlers.forEach { it() }
            })
        }
        return notification
    }

    fun showNotification(textEditor: TextEditor) {
        panelLifetime.throwIfNotAlive()
        // Example: with keyName "x", a second call on the same editor returns at the check below
        // while the first panel is still stored there.
        val key = getOrCreateKey(keyName)
        key?.let {
            if (textEditor.getUserData(key) != null) return
        }
        val panel = buildPanel(textEditor, key)
        // Stored so later calls with the same key find this panel and skip.
        key?.let { textEditor.putUserData(key, panel) }
        FileEditorManager.getInstance(project).addTopComponent(textEditor, panel)
        if (addToEventLog) {
            buildNotification().notify(project)
        }
    }

    fun defineOkAction(@NotificationContent text: String = message("message.ok.with.that"), action: (DataContext) -> Unit = {}) {
        panelLifetime.throwIfNotAlive()
        // Always primary and always ends the panel lifetime after running.
        okAction = ActionLabel.primary(text, true, action)
    }

    fun defineSettingsAction(@NotificationContent text: String = message("message.configure.in.settings"), hideAfterExecution: Boolean, action: (DataContext) -> Unit) {
        panelLifetime.throwIfNotAlive()
        settingsAction = ActionLabel.secondary(text, hideAfterExecution, action)
    }

    /**
     * Opens the settings dialog at pageId with filter, then runs the extra action.
     */
    fun defineSettingsAction(@NotificationContent text: String = message("message.configure.in.settings"), pageId: String, filter: String, hideAfterExecution: Boolean, action: (DataContext) -> Unit = {}) {
        panelLifetime.throwIfNotAlive()
        settingsAction = ActionLabel.secondary(text, hideAfterExecution) {
            ShowSettingsUtilImpl.showSettingsDialog(project, pageId, filter)
            action(it)
        }
    }

    fun defineDontShowAgainAction(@NotificationContent text: String = message("message.dont.show.again"), action: (DataContext) -> Unit) {
        panelLifetime.throwIfNotAlive()
        dontShowAgainAction = ActionLabel.secondary(text, true, action)
    }

    fun defineHideAction(@NotificationContent text: String = "\u2a09", action: (DataContext) -> Unit = {}) {
        panelLifetime.throwIfNotAlive()
        // Always ends the panel lifetime; it appears on the panel only, not in the event-log copy.
        hideAction = ActionLabel.secondary(text, true, action)
    }

    fun addCustomAction(@NotificationContent text: String, hideAfterExecution: Boolean, action: (DataContext) -> Unit) {
        panelLifetime.throwIfNotAlive()
        // Custom actions are primary, so they run inside the before and after handlers.
        customActions.add(ActionLabel.primary(text, hideAfterExecution, action))
    }

    fun onBeforePrimaryAction(handler: () -> Unit) {
        panelLifetime.throwIfNotAlive()
        beforePrimaryActionHandlers.add(handler)
    }

    fun onAfterPrimaryAction(handler: () -> Unit) {
        panelLifetime.throwIfNotAlive()
        afterPrimaryActionHandlers.add(handler)
    }

    /**
     * isPrimary selects handler wrapping and hideAfterExecution selects whether a panel click ends
     * panelDef.
     */
    private class ActionLabel(@NotificationContent val text: String,
        val isPrimary: Boolean,
        val hideAfterExecution: Boolean,
        val action: (DataContext) -> Unit) {
        companion object {
            fun primary(@NotificationContent text: String, hideAfterExecution: Boolean, action: (DataContext) -> Unit): ActionLabel =
                ActionLabel(text, true, hideAfterExecution, action)
            fun secondary(@NotificationContent text: String, hideAfterExecution: Boolean, action: (DataContext) -> Unit): ActionLabel =
                ActionLabel(text, false, hideAfterExecution, action)
        }
    }
}
