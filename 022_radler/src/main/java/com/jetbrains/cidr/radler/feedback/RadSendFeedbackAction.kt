/*
 * Handles the send-feedback action. When the rad.feedback.form registry flag is on, it opens the
 * survey dialog from RadInIdeFeedbackSurveyConfig for the event's project. Otherwise it hands the
 * event to the platform's standard SendFeedbackAction. The companion's showFeedbackForm is also
 * called from the status-bar widget.
 */
package com.jetbrains.cidr.radler.feedback

import com.intellij.ide.actions.SendFeedbackAction
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.platform.feedback.impl.state.CommonFeedbackSurveyService

class RadSendFeedbackAction : AnAction(), DumbAware {

  override fun actionPerformed(e: AnActionEvent) {
    if (Registry.`is`("rad.feedback.form")) {
      val project = e.project!!
      showFeedbackForm(project)
    } else {
      SendFeedbackAction().actionPerformed(e)
    }
  }

  companion object {
    fun showFeedbackForm(project: Project) {
      val radFeedbackConfig = RadInIdeFeedbackSurveyConfig()
      val dialog = radFeedbackConfig.createFeedbackDialog(project, Registry.`is`("rad.feedback.form.test"))
      val isOk = dialog.showAndGet()
      // Closing or cancelling the dialog leaves the survey unrecorded; only OK reports it as sent.
      if (isOk) {
        CommonFeedbackSurveyService.feedbackSurveyAnswerSent(radFeedbackConfig.surveyId)
      }
    }
  }
}
