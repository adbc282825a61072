/*
 * Records usage-statistics events for solution-wide analysis in the "rider.swea" event group: a
 * start event, a ready event with pause time, error presence, the count of files with errors and
 * their extensions, and events for the enabled and paused flags. Each public method takes the
 * project and forwards its values to one event registered when the object is set up.
 * SolutionAnalysisHost's protocol listener decides when each method is called.
 */
package com.jetbrains.rider.solutionAnalysis

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventId
import com.intellij.internal.statistic.eventLog.events.EventId1
import com.intellij.internal.statistic.eventLog.events.VarargEventId
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.SolutionAnalysisFusData

object SolutionAnalysisCounterUsageCollector : CounterUsagesCollector() {
    private val RIDER_SWEA_GROUP = EventLogGroup("rider.swea", 5)
    private val SUSPEND_EVENT_FIELD = EventFields.Long("suspendTimeMs")
    private val HAS_ERRORS_EVENT_FIELD = EventFields.Boolean("hasErrors")
    private val FILE_WITH_ERRORS_COUNT_EVENT_FIELD = EventFields.Int("filesWithErrorsCount")
    private val FILE_WITH_ERRORS_EXTENSIONS_FIELD = EventFields.StringListValidatedByCustomRule("extensionsWithErrors",
        com.jetbrains.rider.solutionAnalysis.ValidationRule::class.java)

    /**
     * Registered as a vararg event so that logSweaReady can attach all four field values in one
     * call, each paired through field.with(value).
     */
    private val SWEA_READY: VarargEventId = RIDER_SWEA_GROUP.registerVarargEvent("swea.ready",
        SUSPEND_EVENT_FIELD, HAS_ERRORS_EVENT_FIELD, FILE_WITH_ERRORS_COUNT_EVENT_FIELD,
        FILE_WITH_ERRORS_EXTENSIONS_FIELD)

    private val SWEA_START: EventId = RIDER_SWEA_GROUP.registerEvent("swea.start")
    private val SWEA_PAUSED: EventId1<Boolean> = RIDER_SWEA_GROUP.registerEvent("swea.paused", EventFields.Boolean("isPaused"))
    private val SWEA_ENABLED: EventId1<Boolean> = RIDER_SWEA_GROUP.registerEvent("swea.enabled", EventFields.Boolean("isEnabled"))

    override fun getGroup(): EventLogGroup = RIDER_SWEA_GROUP
    fun logSweaStart(project: Project){
        SWEA_START.log(project)
    }

    fun logSweaReady(project: Project, data: SolutionAnalysisFusData) {
        // The extensions are copied to a list and sorted so the same set always gives the same
        // list order, e.g. {"xaml", "cs"} is sent as ["cs", "xaml"].
        SWEA_READY.log(project,
            SUSPEND_EVENT_FIELD.with(data.pauseTime),
            HAS_ERRORS_EVENT_FIELD.with(data.hasErrors),
            FILE_WITH_ERRORS_COUNT_EVENT_FIELD.with(data.filesWithErrorsCount),
            FILE_WITH_ERRORS_EXTENSIONS_FIELD.with(data.extensionsWithErrors.toList().sorted()))
    }
    fun logSweaEnabled(project: Project, isEnabled: Boolean) {
        SWEA_ENABLED.log(project, isEnabled)
    }

    fun logSweaPaused(project: Project, isPaused: Boolean) {
        SWEA_PAUSED.log(project, isPaused)
    }
}
