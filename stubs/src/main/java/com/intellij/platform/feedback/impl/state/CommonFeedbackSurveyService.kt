// Stand-in for the platform's CommonFeedbackSurveyService (in-IDE feedback framework): remembers which surveys the user
// has answered, an application service whose state is kept in the config folder.
package com.intellij.platform.feedback.impl.state

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service

@Service(Service.Level.APP)
@State(name = "CommonFeedbackSurveyService", storages = [Storage("CommonFeedbackSurveyService.xml")])
class CommonFeedbackSurveyService : PersistentStateComponent<CommonFeedbackSurveysState> {
  private var state = CommonFeedbackSurveysState()

  override fun getState(): CommonFeedbackSurveysState = state

  override fun loadState(state: CommonFeedbackSurveysState) {
    this.state = state
  }

  companion object {
    @JvmStatic
    fun feedbackSurveyAnswerSent(surveyId: String) {
      service<CommonFeedbackSurveyService>().state.answeredFeedbackSurveys.add(surveyId)
    }

    @JvmStatic
    fun checkIsFeedbackSurveyAnswerSent(surveyId: String): Boolean =
      surveyId in service<CommonFeedbackSurveyService>().state.answeredFeedbackSurveys
  }
}
