/*
 * Queues workspace changes for C++ file build targets as suspend lambdas on a shared flow, which a
 * collector started in the constructor consumes one at a time in emission order. addConfigurations
 * and removeConfigurations only enqueue work; adding updates the targets service and then the
 * workspace updater, removing drops the matching target from both. A mutex backs underLock and
 * awaitProcessing.
 */
package com.jetbrains.cidr.cpp.runfile

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Service(Service.Level.PROJECT)
class CppFileWorkspaceProcessor(
  private val project: Project,
  private val coroutineScope: CoroutineScope
) : Disposable.Default {
  private val lock = Mutex()
  /**
   * With no replay, tryEmit never suspends; once 128 events wait on a slow collector it returns
   * false and the caller throws.
   */
  private val eventFlow = MutableSharedFlow<suspend () -> Unit>(extraBufferCapacity = 128)

  init {
    // UNDISPATCHED runs until collect subscribes, so events emitted right after construction are
    // not lost for lack of a subscriber.
    coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
      eventFlow.collect(CppFileWorkspaceProcessorClosure1x1(this@CppFileWorkspaceProcessor))
    }
  }

  internal suspend fun <T> underLock(block: suspend () -> T): T = lock.withLock { block() }

  /**
   * Suspends until the mutex is free, then runs the closure while holding it.
   */
  suspend fun awaitProcessing() {
    underLock(CppFileWorkspaceProcessorAwaitProcessingClosure2())
  }

  fun removeConfigurations(configurationData: CppFileBuildTargetData) {
    val isEmit = eventFlow.tryEmit {

      val targetsService = project.service<CppFileBuildTargetsService>()
      // Matches by data equality and takes only the first match.
      val target = targetsService.targets.find { it.data == configurationData }

      if (target == null) {
        Logger.getInstance(CppFileWorkspaceProcessor::class.java)
          .error("Target not found for $configurationData")
        return@tryEmit
      }

      targetsService.withTargets { it.remove(target) }
      project.service<CppFileOCWorkspaceUpdater>().removeConfiguration(target)
    }

    if (!isEmit) {
      throw IllegalStateException(
        "Can't emit to the flow"
      )
    }
  }

  fun addConfigurations(configurationDataList: List<CppFileBuildTargetData>, clearModel: Boolean = false) {
    val isEmit = eventFlow.tryEmit {
      withBackgroundProgress(project, CLionRunFileBundle.message("progress.title.processing.new.configurations")) {
        val targetsService = project.service<CppFileBuildTargetsService>()
        if (clearModel) {
          targetsService.withTargets { it.clear() }
        }

        val targets = configurationDataList
          .filter { !it.cppFileRunConfigurationData.sourceFile.isNullOrBlank() }
          .map { CppFileBuildTarget(it) }

        for (buildTarget in targets) {
          targetsService.withTargets { it.add(buildTarget) }
        }

        // Runs only after every new target is in the service.
        project.service<CppFileOCWorkspaceUpdater>().processNewConfigurations(targets, clearModel)
      }
    }

    if (!isEmit) {
      throw IllegalStateException(
        "Can't emit to the flow"
      )
    }
  }
}
