// Stand-in for the in-IDE feedback framework's check on project open (a start-up activity of the host's descriptor):
// each registered survey that is not answered, still collecting, fit for this IDE and whose own condition holds shows its
// request notification; its action opens the survey's dialog.
package com.intellij.platform.feedback.impl

import com.intellij.idea.Host
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.platform.feedback.InIdeFeedbackSurveyConfig
import com.intellij.platform.feedback.impl.state.CommonFeedbackSurveyService
import kotlinx.datetime.LocalDate

class FeedbackSurveyActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    for (survey in ExtensionPointName<InIdeFeedbackSurveyConfig>("com.intellij.feedback.inIdeFeedbackSurvey").extensionList) {
      val reason = when {
        CommonFeedbackSurveyService.checkIsFeedbackSurveyAnswerSent(survey.surveyId) -> "already answered"
        LocalDate.parse(java.time.LocalDate.now().toString()) > survey.lastDayOfFeedbackCollection -> "collection is over"
        survey.requireIdeEAP -> "needs an EAP build"
        !survey.checkIdeIsSuitable() -> "not for this IDE"
        !survey.checkExtraConditionSatisfied(project) -> "its condition does not hold"
        else -> null
      }
      if (reason != null) { Host.out("[feedback] survey ${survey.surveyId}: not offered ($reason)"); continue }
      val notification = survey.createNotification(project, false)
      notification.addAction(object : AnAction("Respond to Survey") {
        override fun actionPerformed(e: AnActionEvent) {
          if (survey.createFeedbackDialog(project, false).showAndGet()) survey.updateStateAfterDialogClosedOk(project)
        }
      })
      Host.notify(notification, project)
      survey.updateStateAfterNotificationShowed(project)
    }
  }
}
