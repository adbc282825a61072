// Stand-in for the platform's system-info dialog of a feedback report (in-IDE feedback framework): printed.
package com.intellij.platform.feedback.dialog

import com.intellij.idea.Host
import com.intellij.openapi.project.Project

fun showFeedbackSystemInfoDialog(project: Project?, systemInfoData: CommonFeedbackSystemData) {
  Host.out("[dialog] system info: ${systemInfoData.serializeToJson()}")
}
