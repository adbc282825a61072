/*
 * Shows an editor notification about completing with whitespace in the focused lookup. It offers
 * OK, a custom action supplied by the caller, a link to settings and a hide action. The caller's
 * callbacks run on the custom action and before the primary action. All state is saved after the
 * primary action.
 */
package com.jetbrains.rider.completion

import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsContexts
import com.intellij.util.application
import com.jetbrains.rider.ui.RiderEditorNotifier
import org.jetbrains.annotations.Nls

internal fun showNotification(
    project: Project,
    textEditor: TextEditor,
    notificationMessage: @Nls String,
    customActionDisplayText: @NlsContexts.NotificationContent String,
    onAnythingClicked: () -> Unit,
    onCustomActionClicked: () -> Unit,
    settingDialogFilter: String? = null
) {
    val notifier = RiderEditorNotifier(project)
    notifier.setPanelText(notificationMessage)
    notifier.setKeyName("CompleteWithWhitespaceFocusedLookup")
    notifier.defineOkAction()
    notifier.addCustomAction(customActionDisplayText, true) { onCustomActionClicked() }
    // Opens the code-completion options page, filtered by the given text or, when none is given,
    // by the whitespace-completion checkbox label, and hides the notification.
    notifier.defineSettingsAction(configurableId = "editor.codeCompletion.riderOptions",
        settingsFilter = settingDialogFilter ?: RiderCodeCompletionExtraOptionsBase.allowToCompleteWithWhitespaceCheckboxText,
        hideNotification = true)
    notifier.defineHideAction()
    // onAnythingClicked runs before the primary action, and saveAll runs after it.
    notifier.onBeforePrimaryAction(onAnythingClicked)
    notifier.onAfterPrimaryAction {
        application.saveAll()
    }

    notifier.showNotification(textEditor)
}
