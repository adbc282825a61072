/*
 * Records usage statistics about Rider solutions into one event log group: which kind of solution
 * was opened, whether the frontend and backend started cold or warm and how long they took, paired
 * start/finish events for backend activities, and bucketed counts of projects and their contents.
 * The counts come from walking the workspace model's solution entity tree with Collector, which
 * builds a ProjectCollector for each loaded project and adds up and takes the maximum of its
 * counters. logStartupProjectsCount does that walk on the calling thread, then defers the target
 * framework and attached folder counts, and all three counter logs, to an invokeLater runnable.
 * Every count goes through getAverageCount, so only the bucket it falls into is sent. IDE
 * activities for workspace model phases are registered here and handed out through getters, and
 * trackActivity wraps a block of code in one of them.
 */
package com.jetbrains.rider.projectView.fus

import com.intellij.internal.statistic.IdeActivityDefinition
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.LongEventField
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.internal.statistic.utils.StatisticsUtil
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.util.application
import com.jetbrains.rd.ide.model.RdCodeWithMeProject
import com.jetbrains.rd.ide.model.RdExistingSolution
import com.jetbrains.rd.ide.model.RdStartupResult
import com.jetbrains.rd.ide.model.RdTemporarySolution
import com.jetbrains.rd.ide.model.RdVirtualSolution
import com.jetbrains.rider.model.RdProjectDescriptor
import com.jetbrains.rider.model.RdSolutionFolderDescriptor
import com.jetbrains.rider.model.RdUnloadProjectDescriptor
import com.jetbrains.rider.model.RdUnloadProjectState
import com.jetbrains.rider.model.SolutionStartupKind
import com.jetbrains.rider.model.projectModelTasks
import com.jetbrains.rider.projectView.hasSolution
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.projectView.solutionDescription
import com.jetbrains.rider.projectView.workspace.ProjectModelEntity
import com.jetbrains.rider.projectView.workspace.impl.WorkspaceModelInitializer
import com.jetbrains.rider.projectView.workspace.impl.WorkspaceUserModelUpdaterInfo
import com.jetbrains.rider.projectView.workspace.isAnalyzerReference
import com.jetbrains.rider.projectView.workspace.isAssemblyReference
import com.jetbrains.rider.projectView.workspace.isDependencyPackage
import com.jetbrains.rider.projectView.workspace.isProjectFile
import com.jetbrains.rider.projectView.workspace.isProjectReference
import com.jetbrains.rider.projectView.workspace.isXcAssetItemFolder
import com.jetbrains.rider.projectView.workspace.getSolutionEntity

import org.jetbrains.annotations.ApiStatus

import kotlin.jvm.JvmField
import kotlin.math.max

@ApiStatus.Internal
object SolutionLifecycleCollector : CounterUsagesCollector() {

    /**
     * Every event, field set and IDE activity in this object is registered on this one group, so
     * adding or changing an event here changes the group's scheme.
     */
    @JvmField
    val GROUP = EventLogGroup("rider.solution.lifecycle", 12)

    /**
     * logOpenSolution picks one of these values, and EventFields.Enum logs it by its name, so
     * renaming a constant changes the reported data.
     */
    enum class SolutionType { Solution, TemporarySolution, Project, SeveralProjects, Directory, CodeWithMe, Other }
    /**
     * Shared by the frontend and backend startup fields, and by the ready-for-work event, which
     * maps SolutionStartupKind onto it.
     */
    enum class SolutionStartupType { Cold, Warm }

    private val SOLUTION_OPEN_TYPE = EventFields.Enum<SolutionType>("solutionType")
    /**
     * Vararg event that carries only the solution type.
     */
    private val SOLUTION_OPEN = GROUP.registerVarargEvent("rider.solution.open", SOLUTION_OPEN_TYPE)

    private val FRONTEND_STARTUP_TYPE = EventFields.Enum<SolutionStartupType>("frontendStartup")
    private val BACKEND_STARTUP_TYPE = EventFields.Enum<SolutionStartupType>("backendStartup")
    /**
     * These three timings are copied from RdStartupResult as they are; no unit conversion is done
     * in this object.
     */
    private val BACKEND_FULL_STARTUP_TIME = LongEventField("backend_full_startup_time_ms")
    private val BACKEND_FULL_PROJECTS_LOADING_STARTUP_TIME = LongEventField("backend_full_projects_loading_startup_time_ms")
    private val BACKEND_FULL_CACHE_STARTUP_TIME = LongEventField("backend_full_cache_startup_time_ms")
    private val SOLUTION_STARTUP = GROUP.registerVarargEvent("rider.solution.startup",
        FRONTEND_STARTUP_TYPE,
        BACKEND_STARTUP_TYPE,
        BACKEND_FULL_STARTUP_TIME,
        BACKEND_FULL_PROJECTS_LOADING_STARTUP_TIME,
        BACKEND_FULL_CACHE_STARTUP_TIME)
    /**
     * Has no fields; it is logged only when the workspace model has a solution entity at the time
     * logStartupProjectsCount runs.
     */
    private val SOLUTION_VALIDATION = GROUP.registerEvent("rider.solution.valid")

    /**
     * Duration is finish minus start, as passed to logReadyForWork.
     */
    private val BACKEND_READY_FOR_WORK = GROUP.registerVarargEvent("rider.ready.for.work",
        BACKEND_STARTUP_TYPE,
        EventFields.DurationMs)

    // Number of projects and other elements in the loaded project model
    private val PROJECT_COUNT = EventFields.StringValidatedByRegexpReference("projectCount", "count")

    /**
     * Like PROJECT_COUNT, these are strings checked against the "count" regexp reference, which is
     * why each value is turned into a bucket name by getAverageCount first.
     */
    private val UNLOADED_PROJECT_COUNT = EventFields.StringValidatedByRegexpReference("unloadedProjectCount", "count")

    private val FAILED_TO_LOAD_PROJECT_COUNT = EventFields.StringValidatedByRegexpReference("failedToLoadProjectCount", "count")

    private val SOLUTION_FOLDERS_COUNT = EventFields.StringValidatedByRegexpReference("solutionFoldersCount", "count")

    private val ATTACHED_FOLDERS_COUNT = EventFields.StringValidatedByRegexpReference("attachedFoldersCount", "count")

    /**
     * Logged once per logStartupProjectsCount call, with project, unload, failure, solution folder
     * and attached folder counts.
     */
    private val PROJECT_COUNTERS = GROUP.registerVarargEvent(
        "rider.solution.project.counters",
        PROJECT_COUNT,
        UNLOADED_PROJECT_COUNT,
        FAILED_TO_LOAD_PROJECT_COUNT,
        SOLUTION_FOLDERS_COUNT,
        ATTACHED_FOLDERS_COUNT,
    )

    /**
     * Each plain count is a sum over all loaded projects, and each _max field is the largest value
     * seen in a single project. For target frameworks, the plain count is the number of distinct
     * framework ids across the solution.
     */
    private val PROJECT_FILES_COUNT = EventFields.StringValidatedByRegexpReference("projectFileCount", "count")
    private val PROJECT_FILES_MAX_COUNT = EventFields.StringValidatedByRegexpReference("projectFileCount_max", "count")
    private val ASSEMBLY_REFERENCES_COUNT = EventFields.StringValidatedByRegexpReference("assemblyReferenceCount", "count")
    private val ASSEMBLY_REFERENCES_MAX_COUNT = EventFields.StringValidatedByRegexpReference("assemblyReferenceCount_max", "count")
    private val PROJECT_REFERENCES_COUNT = EventFields.StringValidatedByRegexpReference("projectReferenceCount", "count")
    private val PROJECT_REFERENCES_MAX_COUNT = EventFields.StringValidatedByRegexpReference("projectReferenceCount_max", "count")
    private val PACKAGE_REFERENCES_COUNT = EventFields.StringValidatedByRegexpReference("packageReferenceCount", "count")
    private val PACKAGE_REFERENCES_MAX_COUNT = EventFields.StringValidatedByRegexpReference("packageReferenceCount_max", "count")
    private val ANALYZERS_COUNT = EventFields.StringValidatedByRegexpReference("analyzerCount", "count")
    private val ANALYZERS_MAX_COUNT = EventFields.StringValidatedByRegexpReference("analyzerCount_max", "count")
    private val TARGET_FRAMEWORKS_COUNT = EventFields.StringValidatedByRegexpReference("targetFrameworkCount", "count")
    private val TARGET_FRAMEWORKS_MAX_COUNT = EventFields.StringValidatedByRegexpReference("targetFrameworkCount_max", "count")
    private val PROJECT_STRUCTURE_COUNTERS = GROUP.registerVarargEvent(
        "rider.solution.project.structure.counters",
        PROJECT_FILES_COUNT,
        PROJECT_FILES_MAX_COUNT,
        ASSEMBLY_REFERENCES_COUNT,
        ASSEMBLY_REFERENCES_MAX_COUNT,
        PROJECT_REFERENCES_COUNT,
        PROJECT_REFERENCES_MAX_COUNT,
        PACKAGE_REFERENCES_COUNT,
        PACKAGE_REFERENCES_MAX_COUNT,
        ANALYZERS_COUNT,
        ANALYZERS_MAX_COUNT,
        TARGET_FRAMEWORKS_COUNT,
        TARGET_FRAMEWORKS_MAX_COUNT,
    )

    /**
     * Filled from xcassets item folders, sorted by name in ProjectCollector.visit and summed over
     * all projects.
     */
    private val XC_APPICON_SETS_COUNT = EventFields.StringValidatedByRegexpReference("xcassetsAppIconCount", "count")
    private val XC_COLOR_SETS_COUNT = EventFields.StringValidatedByRegexpReference("xcassetsColorCount", "count")
    private val XC_IMAGE_SETS_COUNT = EventFields.StringValidatedByRegexpReference("xcassetsImageCount", "count")
    private val XC_UNKNOWN_SETS_COUNT = EventFields.StringValidatedByRegexpReference("xcassetsUnknownCount", "count")
    private val XC_COUNTERS = GROUP.registerVarargEvent(
        "rider.solution.xc.assets.counters",
        XC_APPICON_SETS_COUNT,
        XC_COLOR_SETS_COUNT,
        XC_IMAGE_SETS_COUNT,
        XC_UNKNOWN_SETS_COUNT,
    )

    /**
     * TIMESTAMP and UNIQUE_ID let a started event be matched with its finished event.
     */
    private val TIMESTAMP = LongEventField("timestamp")
    private val UNIQUE_ID = EventFields.Long("id")
    /**
     * Allowed values for the activity id. trackBackendActivity passes its activityId through
     * unchanged, so a new backend activity name has to be added to this list to be among the
     * allowed values.
     */
    private val ACTIVITY_ID = EventFields.String(
        "activity_id", listOf(
            "R#.Cache.Processing",
            "R#.Creating.Solution.Container",
            "R#.Final.Solution.Sync",
            "R#.Initial.Solution.Sync",
            "R#.Nuget.Restore",
            "R#.Preparing.Psi",
            "R#.Reading.Caches",
            "R#.Reload.Projects",
            "R#.Synchronizing.Projects.Progress",
            "R#.Full.Startup.Finished",
            "R#.Full.Startup.Finished.Enchanted",
            "R#.OnlineHelp.ValidateUrl"
        )
    )

    /**
     * Both events are logged back to back by trackBackendActivity; they differ only in timestamp
     * and in the duration field.
     */
    private val BACKEND_ACTIVITY_STARTED = GROUP.registerVarargEvent("backend.activity.started", ACTIVITY_ID, TIMESTAMP, UNIQUE_ID)
    private val BACKEND_ACTIVITY_FINISHED = GROUP.registerVarargEvent(
        "backend.activity.finished",
        ACTIVITY_ID,
        TIMESTAMP,
        UNIQUE_ID,
        EventFields.DurationMs,
    )

    /**
     * These definitions are private and reachable only through the getters below, for use with
     * trackActivity or for starting them directly.
     */
    private val workspaceModelInitActivity = GROUP.registerIdeActivity("WorkspaceModel.Init")
    private val workspaceModelUpdateActivity = GROUP.registerIdeActivity("WorkspaceModel.Update")
    private val workspaceModelCatchingUpActivity = GROUP.registerIdeActivity("WorkspaceModel.CatchingUp")
    private val workspaceModelPreparePrototypeActivity = GROUP.registerIdeActivity("WorkspaceModel.PreparePrototype")

    fun getWorkspaceModelInitActivity(): IdeActivityDefinition {
        return workspaceModelInitActivity
    }

    fun getWorkspaceModelUpdateActivity(): IdeActivityDefinition {
        return workspaceModelUpdateActivity
    }

    fun getWorkspaceModelCatchingUpActivity(): IdeActivityDefinition {
        return workspaceModelCatchingUpActivity
    }

    fun getWorkspaceModelPreparePrototypeActivity(): IdeActivityDefinition {
        return workspaceModelPreparePrototypeActivity
    }

    /**
     * Shared by every project in the process. Each trackBackendActivity call takes the current
     * value and then increments it, so ids run 0, 1, 2 and so on across all calls.
     */
    private var uniqueActivityId: Long = 0L

    override fun getGroup() = GROUP


    /** Logs a started/finished event pair that shares one unique id. */
    fun trackBackendActivity(project: Project, activityId: String, startTimeMs: Long, finishTimeMs: Long) {
        // Post-increment: the first call uses id 0 and leaves the counter at 1, so the started and
        // finished events both carry 0.
        val id = uniqueActivityId++
        BACKEND_ACTIVITY_STARTED.log(project, ACTIVITY_ID.with(activityId), TIMESTAMP.with(startTimeMs), UNIQUE_ID.with(id))
        // Duration is derived from the two timestamps. For example, start 1000 and finish 1450
        // give 450.
        BACKEND_ACTIVITY_FINISHED.log(project, ACTIVITY_ID.with(activityId), TIMESTAMP.with(finishTimeMs), UNIQUE_ID.with(id), EventFields.DurationMs.with(finishTimeMs - startTimeMs))
    }

    /**
     * Starts the activity before running action and finishes it in finally. Because the function
     * is inline, action may return non-locally from the caller, and the finally block still runs.
     */
    inline fun trackActivity(project: Project, activityDefinition: IdeActivityDefinition, action: () -> Unit) {
        val activity = activityDefinition.started(project)
        try {
            action()
        }
        finally {
            // Finish the activity even if the action failed, unless the project is already disposed
            if (!project.isDisposed) activity.finished()
        }
    }

    fun logOpenSolution(project: Project) {
        // Projects without a solution log nothing.
        if (!project.hasSolution) return

        val solution = project.solutionDescription
        val solutionType = when (solution) {
            is RdExistingSolution -> SolutionType.Solution
            is RdTemporarySolution -> SolutionType.TemporarySolution
            is RdVirtualSolution -> {
                // A virtual solution is classified by how many project files it lists. 0 gives
                // Directory, 1 gives Project, and 3 gives SeveralProjects.
                when (solution.projectFilePaths.size) {
                    0 -> SolutionType.Directory
                    1 -> SolutionType.Project
                    else -> SolutionType.SeveralProjects
                }
            }
            is RdCodeWithMeProject -> SolutionType.CodeWithMe
            else -> SolutionType.Other
        }

        SOLUTION_OPEN.log(project, SOLUTION_OPEN_TYPE.with(solutionType))
    }

    fun logStartupSolution(project: Project, backendStartupResult: RdStartupResult) {
        // The frontend flag comes from the workspace model initializer and the backend flag from
        // the backend's own result. They are independent, so a cold frontend with a warm backend
        // can be reported.
        val frontendStartup = if (WorkspaceModelInitializer.getInstance(project).isColdStart) SolutionStartupType.Cold else SolutionStartupType.Warm
        val backendStartup = if (backendStartupResult.isCold) SolutionStartupType.Cold else SolutionStartupType.Warm

        SOLUTION_STARTUP.log(project,
            FRONTEND_STARTUP_TYPE.with(frontendStartup),
            BACKEND_STARTUP_TYPE.with(backendStartup),
            BACKEND_FULL_STARTUP_TIME.with(backendStartupResult.fullStartupTime),
            BACKEND_FULL_PROJECTS_LOADING_STARTUP_TIME.with(backendStartupResult.fullProjectsLoadingStartupTime),
            BACKEND_FULL_CACHE_STARTUP_TIME.with(backendStartupResult.fullCacheStartupTime)
        )
    }

    fun logStartupProjectsCount(project: Project) {
        // Can be null. Then the validation event is skipped and Collector keeps all of its
        // counters at zero, so every count is reported as the zero bucket.
        val solution = WorkspaceModel.getInstance(project).getSolutionEntity()

        if (solution != null) {
            SOLUTION_VALIDATION.log(project)
        }

        // The tree is walked now, before invokeLater, so the counts reflect the workspace model as
        // it is at call time, not when the runnable later runs.
        val collector = Collector(solution)

        // The project may be closed before the runnable runs, and the disposed check skips logging
        // in that case.
        application.invokeLater {
            if (!project.isDisposed) logStartupProjectsCountOnEdt(project, collector)
        }
    }

    private fun logStartupProjectsCountOnEdt(project: Project, collector: Collector) {
        val attachedFolders = project.service<WorkspaceUserModelUpdaterInfo>().getAttachedFoldersCount()
        // The set removes duplicate ids across projects. For example, project A targeting x and y
        // and project B targeting x give a distinct count of 2 and a max of 2.
        val targetFrameworks = HashSet<Any>()
        var targetFrameworksMax = 0
        for (value in project.solution.projectModelTasks.targetFrameworks.values) {
            // Projects whose target framework list has no value yet are skipped entirely; they add
            // to neither the set nor the max.
            val models = value.targetFrameworkIds.valueOrNull ?: continue
            targetFrameworks.addAll(models.map { it.id })
            targetFrameworksMax = max(targetFrameworksMax, models.size)
        }

        // Mixes counts from the tree walk with attachedFolders, which is read here on the
        // runnable's thread rather than at walk time.
        PROJECT_COUNTERS.log(project,
                             PROJECT_COUNT.with(getAverageCount(collector.projects)),
                             UNLOADED_PROJECT_COUNT.with(getAverageCount(collector.unloadedProjects)),
                             FAILED_TO_LOAD_PROJECT_COUNT.with(getAverageCount(collector.failedProjects)),
                             SOLUTION_FOLDERS_COUNT.with(getAverageCount(collector.solutionFolders)),
                             ATTACHED_FOLDERS_COUNT.with(getAverageCount(attachedFolders)))
        PROJECT_STRUCTURE_COUNTERS.log(project,
                                       PROJECT_FILES_COUNT.with(getAverageCount(collector.files)),
                                       PROJECT_FILES_MAX_COUNT.with(getAverageCount(collector.filesMax)),
                                       ASSEMBLY_REFERENCES_COUNT.with(getAverageCount(collector.assemblyReferences)),
                                       ASSEMBLY_REFERENCES_MAX_COUNT.with(getAverageCount(collector.assemblyReferencesMax)),
                                       PROJECT_REFERENCES_COUNT.with(getAverageCount(collector.projectReferences)),
                                       PROJECT_REFERENCES_MAX_COUNT.with(getAverageCount(collector.projectReferencesMax)),
                                       PACKAGE_REFERENCES_COUNT.with(getAverageCount(collector.packageReferences)),
                                       PACKAGE_REFERENCES_MAX_COUNT.with(getAverageCount(collector.packageReferencesMax)),
                                       ANALYZERS_COUNT.with(getAverageCount(collector.analyzers)),
                                       ANALYZERS_MAX_COUNT.with(getAverageCount(collector.analyzersMax)),
                                       TARGET_FRAMEWORKS_COUNT.with(getAverageCount(targetFrameworks.size)),
                                       TARGET_FRAMEWORKS_MAX_COUNT.with(getAverageCount(targetFrameworksMax))
        )
        XC_COUNTERS.log(project,
                        XC_APPICON_SETS_COUNT.with(getAverageCount(collector.xcAppIcons)),
                        XC_COLOR_SETS_COUNT.with(getAverageCount(collector.xcColors)),
                        XC_IMAGE_SETS_COUNT.with(getAverageCount(collector.xcImages)),
                        XC_UNKNOWN_SETS_COUNT.with(getAverageCount(collector.xcUnknown)))
    }

    fun logReadyForWork(project: Project, startupKind: SolutionStartupKind, startTimeMs: Long, finishTimeMs: Long) {
        // The when covers both enum constants with no else, so adding a SolutionStartupKind
        // constant makes this stop compiling until it is mapped.
        val backendStartupType = when (startupKind) {
            SolutionStartupKind.Cold -> SolutionStartupType.Cold
            SolutionStartupKind.Warm -> SolutionStartupType.Warm
        }

        BACKEND_READY_FOR_WORK.log(project,
                                   BACKEND_STARTUP_TYPE.with(backendStartupType),
                                   EventFields.DurationMs.with(finishTimeMs - startTimeMs))
    }

    /**
     * Walks the solution entity tree once, in its constructor. After construction it is only a
     * holder of the resulting counters.
     */
    private class Collector {
        var projects: Int = 0
        var unloadedProjects: Int = 0
        var failedProjects: Int = 0
        var solutionFolders: Int = 0
        var files: Int = 0
        var filesMax: Int = 0
        var assemblyReferences: Int = 0
        var assemblyReferencesMax: Int = 0
        var projectReferences: Int = 0
        var projectReferencesMax: Int = 0
        var packageReferences: Int = 0
        var packageReferencesMax: Int = 0
        var analyzers: Int = 0
        var analyzersMax: Int = 0
        var xcAppIcons: Int = 0
        var xcColors: Int = 0
        var xcImages: Int = 0
        var xcUnknown: Int = 0

        constructor(solution: ProjectModelEntity?) {
            // A null solution leaves every counter at zero.
            solution?.let(this::visit)
        }

        private fun visit(entity: ProjectModelEntity) {
            // A loaded project is counted, and its subtree is handed to ProjectCollector instead
            // of being walked here. An unloaded project is counted but not descended into. A
            // solution folder is counted and recursed into, and any other entity is only recursed
            // into.
            when (val descriptor = entity.descriptor) {
                is RdProjectDescriptor -> {
                    ++projects
                    val projectCollector = ProjectCollector(entity)
                    files += projectCollector.files
                    assemblyReferences += projectCollector.assemblyReferences
                    projectReferences += projectCollector.projectReferences
                    packageReferences += projectCollector.packageReferences
                    analyzers += projectCollector.analyzers
                    // Sums and maxima are kept side by side. For example, projects with 3 and 7
                    // files give files 10 and filesMax 7.
                    filesMax = max(filesMax, projectCollector.files)
                    assemblyReferencesMax = max(assemblyReferencesMax, projectCollector.assemblyReferences)
                    projectReferencesMax = max(projectReferencesMax, projectCollector.projectReferences)
                    packageReferencesMax = max(packageReferencesMax, projectCollector.packageReferences)
                    analyzersMax = max(analyzersMax, projectCollector.analyzers)
                    xcAppIcons += projectCollector.xcAppIcons
                    xcColors += projectCollector.xcColors
                    xcImages += projectCollector.xcImages
                    xcUnknown += projectCollector.xcUnknown
                }
                is RdUnloadProjectDescriptor -> {
                    // Only the LoadFailed state counts as failed; every other unload state counts
                    // as unloaded.
                    when (descriptor.state) {
                        RdUnloadProjectState.LoadFailed -> ++failedProjects
                        else -> ++unloadedProjects
                    }
                }
                is RdSolutionFolderDescriptor -> {
                    ++solutionFolders
                    entity.childrenEntities.forEach(this::visit)
                }
                else -> entity.childrenEntities.forEach(this::visit)
            }
        }
    }

    /**
     * Counts the entities in one project's subtree, starting with the project entity itself.
     */
    private class ProjectCollector {
        var files: Int = 0
        var assemblyReferences: Int = 0
        var projectReferences: Int = 0
        var packageReferences: Int = 0
        var analyzers: Int = 0
        var xcAppIcons: Int = 0
        var xcColors: Int = 0
        var xcImages: Int = 0
        var xcUnknown: Int = 0

        constructor(projectEntity: ProjectModelEntity) {
            visit(projectEntity)
        }

        private fun visit(entity: ProjectModelEntity) {
            // The else-if chain puts each entity in at most one category, with the first matching
            // check winning. Recursion below still runs for every entity, so items nested under a
            // counted entity are counted too.
            if (entity.isProjectFile()) { ++files }
            else if (entity.isAssemblyReference()) { ++assemblyReferences }
            else if (entity.isProjectReference()) { ++projectReferences }
            else if (entity.isDependencyPackage()) { ++packageReferences }
            else if (entity.isAnalyzerReference()) { ++analyzers }
            else if (entity.isXcAssetItemFolder()) {
                // Matching ignores case and checks in this order. "AppIcon.appiconset" counts as
                // an app icon, and a name containing both "colorset" and "imageset" counts as a
                // color. A name matching none of the three counts as unknown.
                when {
                    entity.name.contains("appiconset", ignoreCase = true) -> ++xcAppIcons
                    entity.name.contains("colorset", ignoreCase = true) -> ++xcColors
                    entity.name.contains("imageset", ignoreCase = true) -> ++xcImages
                    else -> ++xcUnknown
                }
            }
            // Every entity is descended into, whether or not it matched a category.
            entity.childrenEntities.forEach(this::visit)
        }
    }

    /**
     * Reports the step range the value falls into instead of the exact number. For example, 12
     * lies between the steps 10 and 15, and 120000 lies above the last step, 100000.
     */
    fun getAverageCount(value: Int): String {
        return StatisticsUtil.getCountingStepName(
            value,
            listOf(
                0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 15, 20, 25, 30, 40, 50, 70, 100, 150, 200, 250, 300, 400, 500, 700, 1000, 2000,
                3000, 4000, 5000, 7000, 10000, 20000, 50000, 100000
            )
        )
    }
}
