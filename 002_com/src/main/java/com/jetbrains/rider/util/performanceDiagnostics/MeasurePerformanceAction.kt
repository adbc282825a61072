/*
 * Runs a performance measuring session for a project, but only when the JVM property
 * rd.structured.logging.enabled is "true" in any case or "1"; otherwise it shows a warning
 * notification. PerformanceTracker starts a background writer task and a UI tracking task on the
 * project lifetime, and its unlimited channel closes when the tracking job ends. Measurements
 * reach MeasurementsAggregator in two ways: HotspotWatchdogs and backend log lines write text into
 * PerformanceMeasuringLogger, which is parsed into metrics by regex when the lifetime terminates,
 * and trackers add Metric objects directly. On termination the aggregator renders each group of
 * metrics as a markdown table and hands it to its callback, so logged text only appears if the
 * logger's handler runs before the rendering handler.
 */
package com.jetbrains.rider.util.performanceDiagnostics

import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.LogLevel
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.actionSystem.LatencyListener
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.launchBackground
import com.intellij.openapi.rd.util.launchOnUi
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.TimeoutUtil
import com.intellij.util.messages.SimpleMessageBusConnection
import com.jetbrains.rd.ide.model.findUsagesHost
import com.jetbrains.rd.ide.model.unrealPerformanceReporting
import com.jetbrains.rd.platform.diagnostics.HotspotWatchdog
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.whenTrue
import com.jetbrains.rider.completion.AutoPopupHost
import com.jetbrains.rider.editors.RiderAutoPopupHost
import com.jetbrains.rider.model.rdShellModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.protocol.protocol
import com.jetbrains.rider.settings.RdClientDotnetBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class MeasurePerformanceAction : AnAction(), DumbAware {
    override fun actionPerformed(e: AnActionEvent) {
        val project = e.project ?: return
        // A missing property, or any value other than these two, falls through to the warning
        // below.
        System.getProperty("rd.structured.logging.enabled")?.let {
            if (it.equals("true", ignoreCase = true) || it == "1") {
                PerformanceTracker(project).start()
                return@actionPerformed
            }
        }
        NotificationGroupManager.getInstance().getNotificationGroup("PerformanceMeasuring")
            .createNotification(RdClientDotnetBundle.message("notification.content.performance.measuring.missing.structured.logging"), NotificationType.WARNING).notify(project)
    }

    /**
     * Metrics accumulate in an unsynchronized list until the lifetime ends; processMeasurements is
     * called once per rendered table.
     */
    class MeasurementsAggregator(val lifetime: Lifetime, processMeasurements: (String) -> Unit) {

        private val metrics: MutableList<Metric> = mutableListOf()

        init {
            // On termination, render each group of metrics with the same columns as a markdown table
            lifetime.onTermination {
                // The group key is the metric name plus its sorted, distinct column names. For
                // example, Find Usages with Searched Element and Duration becomes "Find
                // UsagesDuration, Searched Element", so metrics sharing a name but not a column
                // set get separate tables.
                metrics
                    .groupBy { it.name + it.columns.map { col -> col.name }.distinct().sorted().joinToString() }
                    .forEach {
                        val metricName = it.value.first().name
                        // Every column of every metric in the group is pooled by name, so each
                        // list holds one value per row in first-seen order. For example, FileName
                        // a, Percentile 50, FileName a, Percentile 90 gives FileName [a, a] and
                        // Percentile [50, 90], which makes two rows.
                        val columns = it.value.flatMap { metric -> metric.columns }.groupBy { col -> col.name }
                        val resultString = buildString {
                            appendLine("## $metricName")
                            appendLine()
                            append("|")
                            columns.keys.forEach { columnName -> append(" $columnName |") }
                            appendLine()
                            // Each dash run is the column name's length plus the two padding
                            // dashes, so "Duration" (8 letters) yields ten dashes between the
                            // bars.
                            append("|-")
                            append(columns.keys.joinToString("-|-") { "-".repeat(it.length)})
                            appendLine("-|")
                            (0 until columns.values.first().size).forEach {
                                // The row count comes from the first column, so every column in a
                                // group is expected to hold the same number of values.
                                append("| ")
                                columns.values.forEach { column ->
                                    append(" ${column[it].value} |")
                                }
                                appendLine()
                            }
                        }
                        processMeasurements(resultString)
                    }
            }
        }

        fun addStructuredMeasurements(input: String) {
            // This local map shadows the field, and it holds one entry per metric name whose list
            // grows by two or three columns for each matched line.
            val metrics = mutableMapOf<String, MutableList<Column>>()
            // For the line <Measured> "TypingLatency.Foo.cs.P90"  value=12ms, the lazy first group
            // stops at "TypingLatency", the optional group takes "Foo.cs", and the percentile is
            // 90 with a duration of "12 ms".
            pattern.findAll(input).forEach { line ->
                val metricName = line.groupValues[1]
                val fileName = line.groupValues[2]
                val percentile = line.groupValues[3]
                val duration = line.groupValues[4] + " ms"

                metrics.getOrPut(metricName) { mutableListOf() }
                    .apply {
                        // Names without a file part produce no FileName column, so their group key
                        // and table differ from names that have one.
                        if (fileName.isNotBlank())
                            add(Column("FileName", fileName))
                        add(Column("Percentile", percentile))
                        add(Column("Duration", duration))
                    }
            }
            // Add the measurements to the list
            addMeasurements(metrics.map { Metric(it.key, it.value) })
        }

        fun addMeasurements(vararg metrics: Metric) {
            addMeasurements(metrics.toList())
        }

        fun addMeasurements(metrics: List<Metric>) {
            this.metrics.addAll(metrics)
        }

        companion object {
            /**
             * Matching ignores case, and it requires exactly two spaces before value=.
             */
            private val pattern = """<Measured> "(.*?)(?:\.(.*))?\.P(\d*)"  value=(\d*)ms""".toRegex(RegexOption.IGNORE_CASE)
        }

        fun createLogger() = PerformanceMeasuringLogger(this)
    }

    // Collects all logged messages and hands them to the aggregator when its lifetime terminates
    class PerformanceMeasuringLogger(aggregator: MeasurementsAggregator) : Logger() {
        private val builder = StringBuilder()

        init {
            aggregator.lifetime.onTermination {
                aggregator.addStructuredMeasurements(builder.toString())
            }
        }

        /**
         * This always reports true, so callers that check the debug level before logging still
         * send their lines here.
         */
        override fun isDebugEnabled(): Boolean {
            return true
        }

        override fun debug(message: String) {
            builder.appendLine(message)
        }

        /**
         * A throwable without a message adds nothing to the collected text.
         */
        override fun debug(t: Throwable?) {}

        override fun debug(message: String, t: Throwable?) {
            debug(message)
        }

        override fun info(message: String) {
            debug(message)
        }

        override fun info(message: String, t: Throwable?) {
            debug(message)
        }

        override fun warn(message: String, t: Throwable?) {
            debug(message)
        }

        override fun error(message: String, t: Throwable?, vararg details: String) {
            // details are spread into String.format; a message without details is kept as is.
            val formattedMessage = if (details.isEmpty()) message else String.format(message, *details)
            debug(formattedMessage)
        }

        /**
         * The level is ignored, and no message is ever filtered out.
         */
        override fun setLevel(level: LogLevel) {

        }
    }

    /**
     * Column names take part in grouping and set the width of the separator row, so their padding
     * is significant.
     */
    data class Metric(val name: String, val columns: List<Column>) {
        companion object {
            fun createStartupMetric(metric: String, duration: String): Metric {
                // The padded column names widen the header and dash row of the Startup table.
                return Metric("Startup", listOf(Column("       Metric       ", metric), Column("   Duration   ", duration)))
            }

            fun createFindUsagesMetric(element: String, duration: String): Metric {
                return Metric("Find Usages", listOf(Column("Searched Element", element), Column("Duration", duration)))
            }

            fun createUnrealMetric(metric: String, duration: String): Metric {
                return Metric("Unreal Engine", listOf(Column("           Metric           ", metric), Column("   Duration   ", duration)))
            }
        }
    }

    data class Column(val name: String, val value: String)

    companion object {
        /**
         * Holds null until a value is assigned.
         */
        var welcomeScreenDisplayedMs: Long? = null

        /**
         * For example, 1500L becomes 1.5.
         */
        internal val Long.msToSeconds: Double
            get() = this.toDouble() / 1000
    }

    private class PerformanceTracker(val project: Project) {
        /**
         * With unlimited capacity, trySend never fails for lack of room while the channel is open,
         * but after the channel is closed it fails without throwing.
         */
        val channel = Channel<String>(Channel.UNLIMITED)
        /**
         * The writer is launched before the tracking task starts producing output.
         */
        fun start() {
            launchWriterTask(project)
            launchTracking(project)
        }

        /**
         * Each string is queued for the writer task in the order given.
         */
        internal fun printMeasurements(vararg measurements: String) {
            measurements.forEach {
                channel.trySend(it)
            }
        }

        private fun launchWriterTask(project: Project) {
            project.lifetime.launchBackground(action = MeasurePerformanceActionPerformanceTrackerLaunchWriterTaskClosure(project, this))
        }

        private fun launchTracking(project: Project) {
            // invokeOnCompletion closes the channel whether the tracking job completes, fails or
            // is cancelled.
            project.lifetime.launchOnUi(action = MeasurePerformanceActionPerformanceTrackerLaunchTrackingClosure(project, this)).invokeOnCompletion { channel.close() }
        }

        internal fun trackCompletion(project: Project, lifetime: Lifetime, logger: MeasurePerformanceAction.PerformanceMeasuringLogger) {
            // Keeping one watchdog per file means each file's completion times are reported
            // separately under a name built from the file name.
            val watchdogs = mutableMapOf<VirtualFile, HotspotWatchdog>()
            // If the registered AutoPopupHost is not a RiderAutoPopupHost, this cast throws a
            // ClassCastException.
            val host = project.service<AutoPopupHost>() as RiderAutoPopupHost
            host.popupShow.advise(lifetime) {
                val watchdog = watchdogs.getOrPut(it.editor.virtualFile) {
                    HotspotWatchdog(lifetime, logger, "CompletionPopup.${it.editor.virtualFile.name}")
                        .withDefaultQuantiles()
                }
                watchdog.addValue(it.time)
            }
        }

        internal fun trackFindUsages(lifetime: Lifetime, aggregator: MeasurementsAggregator) {
            project.solution.findUsagesHost.sessions.change.advise(lifetime) {
                // Only changes that carry a new session are timed, and removals are ignored.
                val session = it.newValueOpt ?: return@advise
                // Timing starts when the session appears in the map, not when the user triggered
                // the search.
                val startTime = System.nanoTime()
                session.isSearchComplete.whenTrue(lifetime) {
                    // The metric is added later on the UI thread, and its duration is measured in
                    // whole milliseconds since startTime.
                    invokeLater {
                        aggregator.addMeasurements(MeasurePerformanceAction.Metric.createFindUsagesMetric(session.title, "${TimeoutUtil.getDurationMillis(startTime)} ms"))
                    }
                }
            }
        }

        internal fun trackTypingLatency(connection: SimpleMessageBusConnection, lifetime: Lifetime, logger: MeasurePerformanceAction.PerformanceMeasuringLogger) {
            val watchdogs = mutableMapOf<VirtualFile, HotspotWatchdog>()
            // The listener stays subscribed for as long as the given connection lives, and each
            // latency in ms feeds that file's watchdog.
            connection.subscribe(LatencyListener.TOPIC, LatencyListener {
                    editor, _, ms ->
                val watchdog = watchdogs.getOrPut(editor.virtualFile) {
                    HotspotWatchdog(lifetime, logger,
                        "TypingLatency.${editor.virtualFile.name}").withDefaultQuantiles()
                }
                watchdog.addValue(ms)
            })
        }

        internal suspend fun trackTypingHandlers(lifetime: Lifetime, scope: CoroutineScope,  logger: MeasurePerformanceAction.PerformanceMeasuringLogger) {
            // This suspends until the backend answers the request started on the given lifetime.
            val performanceMeasuringResult = project.protocol.rdShellModel
                .measurePerformance.startSuspending(lifetime, Unit)
            // Backend log lines go into the logger, so any <Measured> entries are parsed together
            // with the watchdog output at termination.
            performanceMeasuringResult.log.advise(lifetime) { logger.debug(it) }
            scope.launch(block = MeasurePerformanceActionPerformanceTrackerTrackTypingHandlersClosure3(performanceMeasuringResult))
        }

        internal fun trackUnreal(project: Project, lifetime: Lifetime, aggregator: MeasurementsAggregator) {
            val model = project.solution.unrealPerformanceReporting
            // The values are read only at termination, and a property that still has no value adds
            // no row.
            lifetime.onTermination {
                model.initialBackgroundCacheProcessingTime.valueOrNull?.let {
                    // For example, 2.5 becomes "2.500 seconds", with the decimal separator
                    // following the default locale.
                    aggregator.addMeasurements(MeasurePerformanceAction.Metric.createUnrealMetric("Background Cache Processing", "%.3f".format(it) + " seconds"))
                }
                model.solutionConfigurationsGenerationTime.valueOrNull?.let {
                    aggregator.addMeasurements(MeasurePerformanceAction.Metric.createUnrealMetric("Configurations Generation", "%.3f".format(it) + " seconds"))
                }
                model.targetsGenerationInfo.valueOrNull?.let {
                    aggregator.addMeasurements(MeasurePerformanceAction.Metric.createUnrealMetric("Targets (${it.count}) Generation", "%.3f".format(it.sumTime) + " seconds"))
                }
                // Each project model generation entry adds its own row, and failed runs are marked
                // "(failed)" in the metric name.
                model.projectModelGenerationInfo.forEach {
                    aggregator.addMeasurements(MeasurePerformanceAction.Metric.createUnrealMetric("Project Model${if (it.successful) "" else " (failed)"} Generation", "%.3f".format(it.time) + " seconds"))
                }
            }
        }
    }
}
