package com.jetbrains.cidr.radler.feedback

import com.intellij.openapi.project.Project
import com.intellij.platform.feedback.dialog.BlockBasedFeedbackDialog
import com.intellij.platform.feedback.dialog.SystemDataJsonSerializable
import org.jetbrains.annotations.NonNls

/**
 * The survey about the new language engine, opened from the "Send feedback" action and status-bar widget.
 */
internal class RadInIdeFeedbackSurveyConfig {
  val surveyId: @NonNls String = "in_ide_nova_survey"

  fun createFeedbackDialog(project: Project, forTest: Boolean): BlockBasedFeedbackDialog<out SystemDataJsonSerializable> {
    return RadFeedbackDialog(project, forTest)
  }
}
