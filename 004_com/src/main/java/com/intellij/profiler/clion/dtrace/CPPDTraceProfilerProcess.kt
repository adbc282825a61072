/*
 * Adapts the DTrace profiler process base to native C++ targets by giving it a dump parser, a
 * call-tree data factory and a dump writer. Threads get a localized name keyed by their id, and
 * stack frames go through a project-level caching reader. Dumps are written in collapsed-stack
 * form. Instances come only from attach because the constructor is private.
 */
package com.intellij.profiler.clion.dtrace

import com.intellij.openapi.progress.PerformInBackgroundOption
import com.intellij.openapi.project.Project
import com.intellij.profiler.DummyCallTreeBuilder
import com.intellij.profiler.api.AttachableTargetProcess
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.CollapsedProfilerDumpWriter
import com.intellij.profiler.api.NewCallTreeOnlyProfilerData
import com.intellij.profiler.clion.NativeCallDTraceCachingStackElementReader
import com.intellij.profiler.clion.profilerMessage
import com.intellij.profiler.dtrace.DTraceProfilerProcessBase
import com.intellij.profiler.dtrace.cpuProfilerScript
import com.intellij.profiler.dtrace.FullDumpParser
import com.intellij.profiler.dtrace.SimpleProfilerSettingsState
import com.intellij.profiler.model.NativeThread
import com.intellij.profiler.sudo.SudoProcessHandler
import com.intellij.profiler.ui.NativeCallStackElementRenderer

import org.jetbrains.concurrency.Promise

class CPPDTraceProfilerProcess private constructor(
  project: Project,
  targetProcess: AttachableTargetProcess,
  attachedTimestamp: Long,
  process: SudoProcessHandler
) : DTraceProfilerProcessBase(project, targetProcess, attachedTimestamp, process) {

  override val helpId: String = "procedures.profiler"

  override fun createDumpParser(): FullDumpParser<BaseCallStackElement> {
    // Looked up once when the parser is built, so the lambda below reuses one reader for every
    // stack element.
    val cachingStackElementReader = NativeCallDTraceCachingStackElementReader.getInstance(project)
    return FullDumpParser(
      parseThread = { NativeThread(it, profilerMessage("profiler.thread.with.id", it)) },
      parseStackElement = { cachingStackElementReader.parseStackElement(it) }
    )
  }

  override fun createProfilerData(builder: DummyCallTreeBuilder<BaseCallStackElement>): NewCallTreeOnlyProfilerData =
    NewCallTreeOnlyProfilerData(builder, NativeCallStackElementRenderer.INSTANCE)

  /**
   * Labels the output with the target's full name and the attach time. Frames are rendered by
   * fullName and threads by name.
   */
  override fun createDumpWriter(data: NewCallTreeOnlyProfilerData) =
    CollapsedProfilerDumpWriter(
      data.builder,
      targetProcess.fullName,
      attachedTimestamp,
      stackElementToString = { it.fullName() },
      myThreadGetName = { it.name }
    )

  companion object {
    fun attach(
      targetProcess: AttachableTargetProcess, backgroundOption: PerformInBackgroundOption,
      timeoutInMilliseconds: Int, project: Project
    ): Promise<CPPDTraceProfilerProcess?> {
      // The script is built from the settings as they stand when attach is called.
      val settingsState: SimpleProfilerSettingsState = DTraceProfilerSettings.instance.state
      // The timestamp is taken when the base calls the factory lambda with the sudo process, not
      // when attach begins.
      return DTraceProfilerProcessBase.attachBase(
        targetProcess,
        backgroundOption,
        cpuProfilerScript(settingsState),
        timeoutInMilliseconds,
        project
      ) { process, _ ->
        CPPDTraceProfilerProcess(project, targetProcess, System.currentTimeMillis(), process)
      }
    }
  }
}
