/*
 * Records usage statistics for the alt-enter popup under one event log group. There are two
 * events: a click carrying an action id that ActionRuleValidator checks, and a search-finished
 * event that bundles eight fields about one popup search session. Callers supply the finish type,
 * index and duration, plus counters read from a GotoActionMenuTracker.GotoActionSearchInfo. The
 * object only maps these values onto the registered fields and logs them. CLICK and
 * SEARCH_FINISHED register themselves on GROUP while they are initialized, so GROUP must stay
 * declared above them.
 */
package com.jetbrains.rider.intentions.altEnter

import com.intellij.internal.statistic.collectors.fus.actions.persistence.ActionRuleValidator
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EnumEventField
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventId1
import com.intellij.internal.statistic.eventLog.events.EventPair
import com.intellij.internal.statistic.eventLog.events.IntEventField
import com.intellij.internal.statistic.eventLog.events.LongEventField
import com.intellij.internal.statistic.eventLog.events.VarargEventId
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.openapi.project.Project

object RiderAltEnterUsageCollector : CounterUsagesCollector() {

  override fun getGroup(): EventLogGroup = GROUP

  private val GROUP: EventLogGroup = EventLogGroup("rider.ui.popup.alt.enter", 2)

  /**
   * Values that fail the custom rule are not recorded as given, so only action ids the validator
   * accepts reach the log.
   */
  private val CLICK: EventId1<String> =
    GROUP.registerEvent("blessed.action.click", EventFields.StringValidatedByCustomRule("actionId", ActionRuleValidator::class.java))

  fun logBlessedActionClick(project: Project?, actionId: String) {
    // Without a project the event is still logged, just with no project context attached.
    if (project == null) CLICK.log(actionId)
    else CLICK.log(project, actionId)
  }

  private val FINISH_TYPE: EnumEventField<SearchEndType> = EventFields.Enum("finish_type", SearchEndType::class.java)
  private val SESSION_DURATION: LongEventField = EventFields.Long("session_duration")
  private val SELECTED_INDEX: IntEventField = EventFields.Int("selected_index")
  private val SELECTION_CHANGED: IntEventField = EventFields.Int("selection_changed")
  private val TYPING: IntEventField = EventFields.Int("typing")
  private val BACKSPACES: IntEventField = EventFields.Int("backspaces")
  private val QUERY_LENGTH: IntEventField = EventFields.Int("query_length")
  private val TIME_TO_SHOW: LongEventField = EventFields.Long("time_to_show")

  /**
   * Only the fields listed here belong to this event, so a new field must be added here as well as
   * to the data list in logSearchEnded.
   */
  private val SEARCH_FINISHED: VarargEventId = GROUP.registerVarargEvent(
    "search.finished",
    FINISH_TYPE,
    SESSION_DURATION,
    SELECTED_INDEX,
    SELECTION_CHANGED,
    TYPING,
    BACKSPACES,
    QUERY_LENGTH,
    TIME_TO_SHOW
  )

  fun logSearchEnded(
    project: Project,
    finishType: SearchEndType,
    selectedIndex: Int,
    sessionDuration: Long,
    currentSession: GotoActionMenuTracker.GotoActionSearchInfo
  ) {
    // Each pair binds one session value to its registered field; four of the values come straight
    // from the tracker's current session.
    val data = listOf<EventPair<*>?>(
      FINISH_TYPE.with(finishType),
      SESSION_DURATION.with(sessionDuration),
      SELECTED_INDEX.with(selectedIndex),
      SELECTION_CHANGED.with(currentSession.selectionChanged),
      TYPING.with(currentSession.typingCount),
      BACKSPACES.with(currentSession.backspacesCount),
      QUERY_LENGTH.with(currentSession.queryLength),
      TIME_TO_SHOW.with(currentSession.lastSearchStartTime)
    )
    // All pairs are sent together as one event tied to the project.
    SEARCH_FINISHED.log(project, data)
  }
}
