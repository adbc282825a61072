// Stand-in for the platform's state of CommonFeedbackSurveyService (in-IDE feedback framework): the answered surveys.
package com.intellij.platform.feedback.impl.state

import kotlinx.serialization.Serializable

@Serializable
data class CommonFeedbackSurveysState(val answeredFeedbackSurveys: MutableSet<String> = mutableSetOf())
