package com.jetbrains.cidr.radler.inspections

import com.intellij.analysis.AnalysisScope
import com.intellij.codeInspection.GlobalInspectionContext
import com.intellij.codeInspection.GlobalInspectionTool
import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.ProblemDescriptionsProcessor
import com.intellij.codeInspection.ex.JobDescriptor
import com.intellij.codeInspection.options.OptPane
import com.intellij.codeInspection.options.OptPane.checkbox
import com.intellij.codeInspection.options.OptPane.number
import com.intellij.codeInspection.options.OptPane.pane
import com.intellij.codeInspection.options.OptPane.string
import com.intellij.codeInspection.options.StringValidator
import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.notification.Notifications
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.containers.toArray
import com.jetbrains.cidr.CidrLogService
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.projectmodel.RadProjectSnapshotBuilder
import com.jetbrains.cidr.radler.util.measureResolve
import com.jetbrains.rider.cpp.fileType.CppFileType
import com.jetbrains.rider.cpp.fileType.CppHeaderFileType
import com.jetbrains.rider.cpp.fileType.CppSourceFileType
import com.jetbrains.rider.model.RadResolveReferencesStage
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.OutputStreamWriter
import java.nio.file.InvalidPathException
import java.nio.file.Path
import kotlin.io.path.exists
import kotlin.io.path.isDirectory
import kotlin.time.DurationUnit

/**
 * Global inspection that measures reference resolution time and peak memory over a set of C++
 * files. It runs only when the nova.measurement.enabled VM option is "true". Results go to the
 * log, a notification and an optional results file.
 */
class RadMeasureResolveInspection : GlobalInspectionTool() {

    /**
     * Defines if the inspection is enabled.
     *
     * Should be set with the `nova.measurement.enabled` VM option.
     */
    private val isEnabled: Boolean = System.getProperty("nova.measurement.enabled", "false") == "true"

    /**
     * Constant to represent the project roots scope.
     */
    private val ROOTS = "ROOTS"

    /**
     * Defines if the target files are all the project source files (the [ROOTS] scope).
     *
     * Should be set with the `nova.measurement.use.roots.scope` VM option.
     */
    private val commandUseRootsScope = System.getProperty("nova.measurement.use.roots.scope", "false") == "true"

    /**
     * Defines if the target files have to be complemented with header files from the project include graph
     *
     * Should be set with the `nova.measurement.collect.reachable.files` VM option.
     */
    private val commandCollectReachableFiles = System.getProperty("nova.measurement.collect.reachable.files", "false") == "true"

    /**
     * The command-line option that defines path to a text file to save the measurement results.
     *
     * Should be set with the `nova.measurement.log.results.path` VM option.
     */
    private val commandLogResultsPath = System.getProperty("nova.measurement.log.results.path", "").trim()

    /**
     * The number of threads to be used for the measurement.
     *
     * Modified via canned options.
     */
    private var threadNumber = 16

    /**
     * A flag that defines should the measurement also include headers from the include graph.
     *
     * Modified via canned options.
     */
    private var withIncludes = false

    /**
     * Path to a text file with a list of files absolute paths to be used as a target-set for the measurement.
     *
     * Unused if either [commandUseRootsScope] is `true` or [ROOTS] is used in the options UI.
     *
     * Modified via canned options.
     */
    private var customScopePath: String = ""

    /**
     * Path to a text file where the inspection writes the current progress of the inspections that are run.
     *
     * Modified via canned options.
     */
    private var progressLogPath: String = ""

    /**
     * Progress job of the stage collecting the reachable files.
     */
    private val myCollectingReachableFilesJob = JobDescriptor("Collecting Reachable Files")

    /**
     * Progress job of the stage resolving the references in the target files.
     */
    private val myResolvingReferencesJob = JobDescriptor("Resolving References")

    /**
     * Map of the measurement stages to the corresponding progress jobs.
     */
    private val myStage2JobMap = mapOf(
        RadResolveReferencesStage.CollectingReachableFiles to myCollectingReachableFilesJob,
        RadResolveReferencesStage.ResolvingReferences to myResolvingReferencesJob
    )

    override fun getGroupDisplayName(): String {
        return RadBundle.message("inspections.group.bestpractice")
    }

    override fun getDisplayName(): String {
        return RadBundle.message("inspection.measure.resolve.title")
    }

    override fun getStaticDescription(): String {
        return RadBundle.message("inspection.measure.resolve.description")
    }

    override fun isReadActionNeeded(): Boolean = false

    override fun isEnabledByDefault(): Boolean = false

    override fun isGraphNeeded(): Boolean = false

    override fun runInspection(
        scope: AnalysisScope,
        manager: InspectionManager,
        globalContext: GlobalInspectionContext,
        problemDescriptionsProcessor: ProblemDescriptionsProcessor,
    ) {
        // Disabled runs only log a warning and return, so no jobs advance and nothing is measured.
        if (!isEnabled) {
            CidrLogService.LOG.warn("${javaClass.simpleName} is disabled by default. " +
                    "Forgot to add -Dnova.measurement.enabled=true to the VM options?")
            return
        }
        // VM options override the options pane values for this and every later run, because the
        // fields themselves are overwritten.
        if (commandUseRootsScope) {
            customScopePath = ROOTS
        }
        if (commandCollectReachableFiles) {
            withIncludes = true
        }

        // Scope precedence: a blank path uses the files of the analysis scope, ROOTS uses all
        // project source files, and anything else is read as a file listing one path per line.
        val targetFiles = if (customScopePath.isBlank()) {
            val acceptableFiles = setOf<CppFileType>(CppSourceFileType, CppHeaderFileType)
            val collector = RadMeasureResolveInspectionRunInspectionCollectorClosure(acceptableFiles)
            scope.accept(collector)
            collector.results.toList()
        }
        else if (customScopePath.trim() == ROOTS) {
            // The value is trimmed here, so " ROOTS " still selects the roots scope. The options
            // validator, however, compares without trimming.
            RadProjectSnapshotBuilder.getProjectSourceFiles(globalContext.project).toList()
        }
        else {
            mutableListOf<VirtualFile>().also { targetFiles ->
                File(customScopePath).forEachLine(action = RadMeasureResolveInspectionRunInspectionClosure(targetFiles))
            }
        }

        // Initialize the progress totals of all stages with the number of target files
        myStage2JobMap.values.forEach { it.totalAmount = targetFiles.size }

        // Opening the stream creates or truncates the progress log before any work starts. Without
        // a path, no file is touched.
        val progressWriter = if (progressLogPath.isNotBlank()) OutputStreamWriter(FileOutputStream(progressLogPath)) else null

        // Every stage reported by measureResolve must be a key of myStage2JobMap, or the !! fails.
        // Each call advances that stage's job by one file.
        val progressCallback: (RadResolveReferencesStage, String) -> Unit = { stage, path ->
            val job = myStage2JobMap[stage]!!
            globalContext.incrementJobDoneAmount(job, "${job.doneAmount}/${job.totalAmount} (${File(path).name})")
            progressWriter?.append("$stage (${job.doneAmount}/${job.totalAmount}): $path\n")
        }
        // Replaces the initial per-file total once measureResolve knows the real amount of work,
        // for example after reachable headers are added.
        val workAmountCallback = { stage: RadResolveReferencesStage, workAmount: Int ->
            val job = myStage2JobMap[stage]!!
            job.setTotalAmount(workAmount)
        }

        // use also accepts a null writer. A non-null writer is closed even if measureResolve
        // throws, so the progress log is flushed.
        val measurements =
            progressWriter.use { _ ->
                measureResolve(
                    targetFiles,
                    globalContext.project,
                    withIncludes,
                    threadNumber,
                    workAmountCallback,
                    progressCallback,
                )
            }

        CidrLogService.LOG.info("${javaClass.simpleName}: $measurements")
        Notifications.Bus.notify(
            Notification(
                javaClass.simpleName,
                "Measurement",
                measurements.toString(),
                NotificationType.WARNING,
            ),
            globalContext.project,
        )

        // The results file is overwritten on each run. Durations are truncated to whole seconds,
        // so an operation taking 1.9 s is written as 1.
        if (commandLogResultsPath.isNotBlank()) {
            FileWriter(commandLogResultsPath).use {
                it.write("TotalTime = ${measurements.duration.toLong(DurationUnit.SECONDS)}\n")
                it.write("TotalMemory = ${measurements.peakMemoryBytes}\n")
                it.write("ProcessedFiles = ${measurements.nativeMeasurements.filesNumber}\n")
                for (m in measurements.nativeMeasurements.operations) {
                    it.write("${m.title} = ${m.duration.toLong(DurationUnit.SECONDS)}\n")
                }
            }
        }
    }

    /**
     * The thread number ranges from 1 to the count of available processors. Field names must match
     * the private var names for the options binding.
     */
    override fun getOptionsPane(): OptPane = pane(
        number("threadNumber", "Thread number", 1, Runtime.getRuntime().availableProcessors()),
        string("customScopePath", "Scope file", StringValidator.of("customScopeValidator") { cmd ->
            if (cmd.isBlank()) {
                null
            }
            else if (cmd == ROOTS) {
                null
            }
            else {
                // Any existing path passes, including a directory, which would fail later in
                // forEachLine.
                if (File(cmd).exists()) null else "Should be either a path to a target-entry input file or the \"$ROOTS\" constant"
            }
        }),
        string("progressLogPath", "Progress log", StringValidator.of("customScopeValidator") { cmd ->
            if (cmd.isBlank()) {
                null
            }
            else {
                try {
                    // Path.of throws InvalidPathException for malformed input. Its message is
                    // shown as the validation error instead of propagating.
                    with(Path.of(cmd)) {
                        // A non-existent file is accepted as long as its parent directory exists,
                        // because FileOutputStream creates it.
                        if (exists() && isDirectory()) {
                            "$this is a directory"
                        }
                        else if (parent != null && !parent.exists()) {
                            "Directory $parent doesn't exist"
                        }
                        else {
                            null
                        }
                    }
                }
                catch (e: InvalidPathException) {
                    e.message
                }
            }
        }),
        checkbox("withIncludes", "Collect headers from include graph"),
    )

    /**
     * Exposes both stage jobs so the inspection progress UI shows them alongside the default jobs.
     */
    override fun getAdditionalJobs(): Array<out JobDescriptor> = toArray(myStage2JobMap.values, emptyArray())
}
