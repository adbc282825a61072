/*
 * Project service that mirrors the backend solution-analysis model. It tracks which analysis
 * contexts report errors for each file id, and fires errorsRegistered or errorsUnregistered with
 * the file id whenever that file's status is recomputed. ProtocolListener runs when the model
 * extension is created: it passes each fileErrors entry to handleFileErrors and forwards start,
 * ready and state changes to SolutionAnalysisCounterUsageCollector. The property getters read
 * model.state and fall back to defaults while it has no value. The setters fire requests to the
 * backend instead of changing any local state.
 */
package com.jetbrains.rider.solutionAnalysis

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.adviseWithPrev
import com.jetbrains.rd.util.reactive.hasTrueValue
import com.jetbrains.rd.util.reactive.hasValue
import com.jetbrains.rd.util.reactive.valueOrThrow
import com.jetbrains.rider.model.ResourcesUtilizationMode
import com.jetbrains.rider.model.SolutionAnalysisErrors
import com.jetbrains.rider.model.SolutionAnalysisIdWithContext
import com.jetbrains.rider.model.SolutionAnalysisModel
import com.jetbrains.rider.model.solutionAnalysisModel
import com.jetbrains.rider.projectView.solution

@Service(Service.Level.PROJECT)
class SolutionAnalysisHost(val project: Project) {

    class ProtocolListener : SolutionExtListener<SolutionAnalysisModel> {
        override fun extensionCreated(lifetime: Lifetime, session: ClientProjectSession, model: SolutionAnalysisModel) {
            // view gives each key/value entry its own lifetime lt, which ends when the entry is
            // removed; handleFileErrors relies on that for cleanup.
            model.fileErrors.view(lifetime) { lt, data ->
                getInstance(session.project).handleFileErrors(lt, data.key, data.value)
            }
            //SWEA FUS statistics
            model.sweaStarted.advise(lifetime) {
                SolutionAnalysisCounterUsageCollector.logSweaStart(session.project)
            }
            model.sendFusData.advise(lifetime) {
                SolutionAnalysisCounterUsageCollector.logSweaReady(session.project, it)
            }
            // On the first state there is no previous value, so both flags are logged. After that
            // only changed flags are logged, e.g. {enabled=true, paused=false} to {true, true}
            // logs only paused=true.
            model.state.adviseWithPrev(lifetime) {
                mayBePrev, current ->
                    val result = mayBePrev.asNullable
                    if (result == null) {
                        SolutionAnalysisCounterUsageCollector.logSweaEnabled(session.project, current.enabled)
                        SolutionAnalysisCounterUsageCollector.logSweaPaused(session.project, current.paused)
                    }
                    else {
                        if (result.enabled != current.enabled){
                            SolutionAnalysisCounterUsageCollector.logSweaEnabled(session.project, current.enabled)
                        }
                        if (result.paused != current.paused){
                            SolutionAnalysisCounterUsageCollector.logSweaPaused(session.project, current.paused)
                        }
                    }
            }
        }
    }

    /**
     * Maps a file id to the contexts that currently have an entry in model.fileErrors, so
     * projectItemHasErrors knows which keys to look up. Emptied sets stay in the map and simply
     * yield false.
     */
    private val fileIdToContexts = HashMap<Int, MutableSet<String>>()
    val model = project.solution.solutionAnalysisModel

    /**
     * Fired on every recomputation, not only when the status flips, so listeners may see the same
     * status repeatedly.
     */
    private val _errorsRegistered = Signal<Int>()
    val errorsRegistered: ISignal<Int> = _errorsRegistered

    private val _errorsUnregistered = Signal<Int>()
    val errorsUnregistered: ISignal<Int> = _errorsUnregistered

    private fun handleFileErrors(lifetime: Lifetime, id: SolutionAnalysisIdWithContext, errors: SolutionAnalysisErrors) {
        // The context is registered before advising so every recomputation for this file already
        // includes it.
        fileIdToContexts.getOrPut(id.fileId) { HashSet() }.add(id.context)
        errors.visibleErrorCount.advise(lifetime) { updateProjectFileErrors(id.fileId) }
        // When the entry goes away, the file's status is recomputed and this context is dropped
        // from its set.
        lifetime.onTermination{ updateProjectFileErrors(id.fileId) }
        lifetime.onTermination{
            fileIdToContexts[id.fileId]?.remove(id.context)
        }
    }

    private fun updateProjectFileErrors(file: Int) {
        if (projectItemHasErrors(file))
            _errorsRegistered.fire(file)
        else
            _errorsUnregistered.fire(file)
    }

    /**
     * True if any registered context for the file has a visible error count above zero. Contexts
     * with no entry count as 0, and unknown files give false. For contexts {"a", "b"} with counts
     * 0 and 3, the result is true.
     */
    fun projectItemHasErrors(id: Int): Boolean {
        val set = fileIdToContexts[id] ?: return false
    	return set.any {
            model.fileErrors[SolutionAnalysisIdWithContext(id, it)]?.visibleErrorCount?.valueOrThrow ?: 0 > 0
        }
    }

    /**
     * True once hostReady holds any value, even false; ready and loaded below require a true
     * value.
     */
    val hostReady: Boolean
        get() = model.hostReady.hasValue

    /**
     * The getter shows a new value only after the backend publishes an updated state.
     */
    var enabled: Boolean
        get() = model.state.valueOrNull?.enabled ?: false
        set(v) { model.setEnabled.fire(v) }

    var paused: Boolean
        get() = model.state.valueOrNull?.paused ?: false
        set(v) { model.setPaused.fire(v) }

    /**
     * Defaults to Moderate until the backend has sent a state.
     */
    var resourcesUtilizationMode: ResourcesUtilizationMode
        get() = model.state.valueOrNull?.resourceUtilizationMode ?: ResourcesUtilizationMode.Moderate
        set(v) { model.setResourceUtilizationMode.fire(v) }

    val ready: Boolean
        get() = model.ready.hasTrueValue

    val loaded: Boolean
        get() = model.loaded.hasTrueValue

    companion object {
        fun getInstance(project: Project): SolutionAnalysisHost = project.service()
        /**
         * Null when the action event has no project.
         */
        fun getInstance(e: AnActionEvent): SolutionAnalysisHost? = e.project?.let { getInstance(it) }
    }
}
