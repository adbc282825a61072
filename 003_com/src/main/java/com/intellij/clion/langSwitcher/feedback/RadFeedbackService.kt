/*
 * Keeps persistent, application-wide records of Nova usage for the feedback survey.
 * onFeedbackServiceStart updates the dates according to the current plugin kind. The survey config
 * then reads wasNovaLaunched, and daysSinceLastNovaSessionStarted gives the length of the current
 * Nova run. The state is saved to RadFeedbackService.xml, which does not roam between machines.
 */
package com.intellij.clion.langSwitcher.feedback

import com.intellij.clion.langSwitcher.CLionLanguagePluginKind
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.RoamingType
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import java.time.Duration
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toJavaLocalDateTime
import kotlinx.datetime.toLocalDateTime

@Service(Service.Level.APP)
@State(name = "RadFeedbackService", storages = [Storage(value = "RadFeedbackService.xml", roamingType = RoamingType.DISABLED)])
class RadFeedbackService : PersistentStateComponent<RadFeedbackServiceState> {

  private var state: RadFeedbackServiceState = RadFeedbackServiceState()

  /**
   * firstNovaLaunchDate is set once and never cleared. lastNovaSessionStartDate marks the start of
   * the current unbroken run of Nova starts. For example, Nova on days 1 to 3 keeps day 1; a
   * Classic start on day 4 clears it; Nova on day 5 sets day 5.
   */
  fun onFeedbackServiceStart() {
    when (CLionLanguagePluginKind.current()) {
      CLionLanguagePluginKind.Radler -> {
        // The time is stored as local time in the system time zone.
        val time = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
        if (state.firstNovaLaunchDate == null) {
          state.firstNovaLaunchDate = time
        }
        if (state.lastNovaSessionStartDate == null) {
          state.lastNovaSessionStartDate = time
        }
      }
      CLionLanguagePluginKind.Classic -> {
        state.lastNovaSessionStartDate = null
      }
    }
  }

  fun wasNovaLaunched(): Boolean {
    return state.firstNovaLaunchDate != null
  }

  fun daysSinceLastNovaSessionStarted(): Long {
    // Returns -1 if Nova is not in an unbroken run, either because it was never started or because
    // the last start was Classic.
    val time = state.lastNovaSessionStartDate?.toJavaLocalDateTime() ?: return -1
    // toDays truncates, so 36 hours gives 1. Both times are local times in the system zone.
    return Duration.between(time, java.time.LocalDateTime.now()).toDays()
  }

  override fun getState(): RadFeedbackServiceState {
    return state
  }

  override fun loadState(state: RadFeedbackServiceState) {
    // The loaded object replaces the current state and is not merged with it.
    this.state = state
  }

  companion object {
    fun getInstance(): RadFeedbackService {
      return service<RadFeedbackService>()
    }
  }
}
