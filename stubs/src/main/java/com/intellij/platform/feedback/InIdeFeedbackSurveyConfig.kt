// Stand-in for the platform's InIdeFeedbackSurveyConfig (in-IDE feedback framework): a survey the IDE offers with a
// notification, then a dialog, while its conditions hold.
package com.intellij.platform.feedback

import com.intellij.openapi.project.Project
import com.intellij.platform.feedback.dialog.BlockBasedFeedbackDialog
import com.intellij.platform.feedback.dialog.SystemDataJsonSerializable
import com.intellij.platform.feedback.impl.notification.RequestFeedbackNotification
import kotlinx.datetime.LocalDate

interface InIdeFeedbackSurveyConfig {
  val surveyId: String
  val lastDayOfFeedbackCollection: LocalDate
  val requireIdeEAP: Boolean

  fun checkIdeIsSuitable(): Boolean

  fun checkExtraConditionSatisfied(project: Project): Boolean

  fun createFeedbackDialog(project: Project, forTest: Boolean): BlockBasedFeedbackDialog<out SystemDataJsonSerializable>

  fun updateStateAfterDialogClosedOk(project: Project)

  fun createNotification(project: Project, forTest: Boolean): RequestFeedbackNotification

  fun updateStateAfterNotificationShowed(project: Project)
}
