// Stand-in for the platform's FeedbackDescriptionProvider (point com.intellij.feedbackDescriptionProvider): a plug-in's
// lines for the description of feedback and error reports.
package com.intellij.ide

import com.intellij.openapi.project.Project

interface FeedbackDescriptionProvider {
  suspend fun getDescription(project: Project?): String?
}
