// Stand-in for the platform's early-access feedback action (an action of the host's descriptor, our id EAPFeedback): it
// opens the survey of the first registered survey address provider in the browser.
package com.intellij.platform.feedback.eap

import com.intellij.ide.BrowserUtil
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent

class EAPFeedbackAction : AnAction() {
  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible = EAPFeedbackUrlProvider.EP_NAME.extensionList.isNotEmpty()
  }

  override fun actionPerformed(e: AnActionEvent) {
    BrowserUtil.browse(EAPFeedbackUrlProvider.EP_NAME.extensionList.first().surveyUrl())
  }
}
