/*
 * Adds an action that switches between CLion Nova and CLion Classic by writing the advanced
 * setting that selects the language plugin. The action is shown only when it would change the
 * current mode, and it checks this again before acting. The user must confirm a dialog first.
 * While the setting is written, the shared restart-dialog flag is held at false and then restored.
 */
package com.intellij.clion.langSwitcher.actions

import com.intellij.clion.langSwitcher.CLionLangSwitcherBundle
import com.intellij.clion.langSwitcher.CLionLanguagePluginKind
import com.intellij.clion.langSwitcher.CLionLanguagePluginSwitcherService
import com.intellij.clion.langSwitcher.SHOW_RESTART_DIALOG_ON_SWITCH
import com.intellij.ide.actions.SettingsEntryPointAction
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.options.advanced.AdvancedSettingType
import com.intellij.openapi.options.advanced.AdvancedSettings
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.ui.Messages
import org.jetbrains.annotations.ApiStatus

@ApiStatus.NonExtendable
open class CLionLanguageSwitcherAction(val toNova: Boolean) : DumbAwareAction(), SettingsEntryPointAction.NoDots {
  private fun isNovaActive(): Boolean {
    return CLionLanguagePluginKind.isCurrentNova()
  }

  override fun update(e: AnActionEvent) {
    // The action appears only when its target differs from the active mode, so the "to Nova"
    // action is hidden while Nova is running.
    e.presentation.setEnabledAndVisible(toNova != isNovaActive())
  }

  override fun actionPerformed(e: AnActionEvent) {
    // This repeats the update() check, since the mode may have changed after the menu was built.
    if (toNova == isNovaActive()) return

    // Any button other than the enable button, including closing the dialog, counts as cancel and
    // leaves the setting unchanged.
    if (Messages.showOkCancelDialog(
        e.project,
        if (toNova) CLionLangSwitcherBundle.message("activate.clion.nova.dialog.message")
        else CLionLangSwitcherBundle.message("activate.clion.classic.dialog.message"),
        if (toNova) CLionLangSwitcherBundle.message("activate.clion.switch.dialog.toNova.title")
        else CLionLangSwitcherBundle.message("activate.clion.switch.dialog.toClassic.title"),
        CLionLangSwitcherBundle.message("activate.clion.switch.dialog.enable.action"), Messages.getCancelButton(), null
      ) != Messages.OK
    ) return

    // The previous value is saved so that the global flag is false only while setSetting runs.
    val showRestartDialogOnSwitch = SHOW_RESTART_DIALOG_ON_SWITCH
    try {
      SHOW_RESTART_DIALOG_ON_SWITCH = false
      AdvancedSettings.getInstance()
        .setSetting(CLionLanguagePluginSwitcherService.CLION_USE_RADLER_ADVANCED_OPTION, toNova, AdvancedSettingType.Bool)
    }
    finally {
      // The flag is restored in finally, so an exception from setSetting cannot leave it stuck at
      // false.
      SHOW_RESTART_DIALOG_ON_SWITCH = showRestartDialogOnSwitch
    }
  }

  override fun getActionUpdateThread(): ActionUpdateThread {
    // update() only reads the plugin kind, so it runs on a background thread.
    return ActionUpdateThread.BGT
  }
}
