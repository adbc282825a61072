// Stand-in for the features trainer's onboarding feedback: the report of a finished onboarding tour, the system data
// it adds and the rows the user agrees to send.
package training.util

import com.intellij.ui.dsl.builder.Panel
import kotlinx.serialization.json.JsonObjectBuilder

abstract class OnboardingFeedbackData(val reportTitle: String, val lessonEndInfo: LessonEndInfo) {
  abstract val feedbackReportId: String
  abstract val additionalFeedbackFormatVersion: Int
  abstract val addAdditionalSystemData: JsonObjectBuilder.() -> Unit
  abstract val addRowsForUserAgreement: Panel.() -> Unit
  abstract fun feedbackHasBeenProposed()
}
