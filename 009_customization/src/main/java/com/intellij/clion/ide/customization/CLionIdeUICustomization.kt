/*
 * Replaces the display text of five debugger thread freeze and thaw actions with strings from the
 * local message bundle.
 */
package com.intellij.clion.ide.customization

import com.intellij.ui.IdeUICustomization

class CLionIdeUICustomization : IdeUICustomization() {
  override fun getActionText(actionId: String): String? {
    // Ids match only as whole, case-sensitive strings, so a renamed action id quietly falls back
    // to the text from super.getActionText.
    return when (actionId) {
      "Debugger.FreezeInactiveThreadsAction" -> CLionIdeUICustomizationBundle.message("ClionIdeUICustomization.action.Debugger.FreezeInactiveThreadsAction.text")
      "Debugger.FreezeInactiveThreadsAmongSelected" -> CLionIdeUICustomizationBundle.message("ClionIdeUICustomization.action.Debugger.FreezeInactiveThreadsAmongSelected.text")
      "Debugger.ThawAllThreadsAction" -> CLionIdeUICustomizationBundle.message("ClionIdeUICustomization.action.Debugger.ThawAllThreadsAction.text")
      "Debugger.FreezeActiveThreadAction" -> CLionIdeUICustomizationBundle.message("ClionIdeUICustomization.action.Debugger.FreezeActiveThreadAction.text")
      "Debugger.ThawActiveThreadAction" -> CLionIdeUICustomizationBundle.message("ClionIdeUICustomization.action.Debugger.ThawActiveThreadAction.text")
      else -> super.getActionText(actionId)
    }
  }
}
