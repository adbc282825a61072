/*
 * Declares the switcher action constructed with true. Its update runs the base update first, then
 * adds a new-badge secondary icon and a localized secondary text to the presentation.
 */
package com.intellij.clion.langSwitcher.actions

import com.intellij.clion.langSwitcher.CLionLangSwitcherBundle
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.ActionUtil

class CLionToNovaSwitcherAction : CLionLanguageSwitcherAction(true) {
  override fun update(e: AnActionEvent) {
    // Runs first so that the two client properties set below are added after the base has prepared
    // the presentation.
    super.update(e)
    e.presentation.putClientProperty(ActionUtil.SECONDARY_ICON, AllIcons.General.New_badge)
    e.presentation.putClientProperty(ActionUtil.SECONDARY_TEXT, CLionLangSwitcherBundle.message("action.CLion.ToNovaSwitcherAction.secondaryText"))
  }
}
