/*
 * Reports the stages of a Meson reload to the external system listener as a tree of nested events.
 * eventSpan starts a child of the context's current event and runs its block with a copy of the
 * context pointing at that child. It reports any exception as an error issue under the child and
 * always sends a finish event. warn attaches warnings to whatever event is current, and
 * processOutput streams process text into the sync view and the listener under that event.
 */
package com.jetbrains.cidr.meson.project.resolver

import com.intellij.build.SyncViewManager
import com.intellij.build.events.MessageEvent
import com.intellij.build.events.impl.BuildIssueEventImpl
import com.intellij.build.events.impl.OutputBuildEventImpl
import com.intellij.build.issue.BuildIssue
import com.intellij.openapi.components.service
import com.intellij.openapi.externalSystem.model.task.event.ExternalSystemBuildEvent
import com.intellij.openapi.externalSystem.model.task.event.ExternalSystemFinishEvent
import com.intellij.openapi.externalSystem.model.task.event.ExternalSystemStartEvent
import com.intellij.openapi.externalSystem.model.task.event.ExternalSystemTaskExecutionEvent
import com.intellij.openapi.externalSystem.model.task.event.SuccessResult
import com.intellij.openapi.externalSystem.model.task.event.TaskOperationDescriptor
import com.intellij.openapi.util.text.StringUtil
import com.jetbrains.cidr.meson.instance.MesonRunner
import kotlinx.coroutines.channels.ReceiveChannel
import java.util.UUID
import java.util.concurrent.CancellationException

/** An event of a reload in the sync view: its id (null for the reload itself), what it is, and its start event. */
data class MesonEventData(val id: String?, val descriptor: TaskOperationDescriptor,
                          val startEvent: ExternalSystemStartEvent<TaskOperationDescriptor>)

fun MesonResolverContext.warn(issue: BuildIssue) {
  LOG.info("Warning during Meson reload: $issue")

  /**
   * A null id, as for the reload itself, is sent as an empty string parent.
   */
  val parentId: String? = currentEvent.id
  listener.onStatusChange(
    ExternalSystemBuildEvent(
      taskId,
      BuildIssueEventImpl(parentId ?: "", issue, MessageEvent.Kind.WARNING)
    )
  )
}

fun MesonResolverContext.warn(message: String) {
  warn(SimpleBuildIssue(message))
}

private fun MesonResolverContext.error(ex: Exception) {
  LOG.info("Error during Meson reload: $ex")

  val parentId: String? = currentEvent.id
  // The issue is built from the span's event as well as the exception.
  val errorIssue = ExceptionIssue.createFrom(ex, currentEvent)

  listener.onStatusChange(
    ExternalSystemBuildEvent(
      taskId,
      BuildIssueEventImpl(parentId ?: "", errorIssue, MessageEvent.Kind.ERROR)
    )
  )
}

/**
 * Spans nest, because the block's context carries the new event and any eventSpan called with it
 * becomes a child of that event.
 */
internal suspend fun <T> MesonResolverContext.eventSpan(
  name: String,
  displayName: String,
  block: suspend (MesonResolverContext) -> T
): T {
  val data = startEvent(name, displayName, this.currentEvent.id)
  val newContext = copy(currentEvent = data)

  return try {
    block(newContext)
  } catch (ce: CancellationException) {
    newContext.error(ce)
    throw ce
  } catch (ex: Exception) {
    newContext.error(ex)
    throw ex
  } finally {
    // Runs on success, failure and cancellation alike, so every started event is closed.
    newContext.finishEvent()
  }
}

private fun MesonResolverContext.startEvent(
  name: String,
  displayName: String,
  parentEventId: String?
): MesonEventData {
  // The random suffix keeps two spans with the same name apart in the event tree.
  val eventId = "$name:${UUID.randomUUID()}"

  LOG.debug("Starting event: $eventId")
  val taskDescriptor = TaskOperationDescriptor(displayName, System.currentTimeMillis(), name)
  val event = ExternalSystemStartEvent(
    eventId,
    parentEventId,
    taskDescriptor
  )
  listener.onStatusChange(
    ExternalSystemTaskExecutionEvent(
      taskId,
      event
    )
  )

  return MesonEventData(eventId, taskDescriptor, event)
}

/**
 * The finish event always carries a SuccessResult, even when the block threw; errors are reported
 * separately by error.
 */
private fun MesonResolverContext.finishEvent() {
  val startTime = currentEvent.startEvent.eventTime
  val endTime = System.currentTimeMillis()
  val parentEventId = currentEvent.startEvent.parentEventId

  LOG.debug(
    "Finishing event: ${currentEvent.id}. Elapsed time: ${
      StringUtil.formatDuration(
        endTime - startTime
      )
    }"
  )
  val result = SuccessResult(startTime, endTime, true)
  val event = ExternalSystemFinishEvent(
    currentEvent.id.toString(),
    parentEventId,
    currentEvent.descriptor,
    result
  )
  listener.onStatusChange(
    ExternalSystemTaskExecutionEvent(
      taskId,
      event
    )
  )
}

suspend fun MesonResolverContext.processOutput(outputChannel: ReceiveChannel<MesonRunner.ProcessResult.Output>) : Unit {
  // Holds only the event id, which may be null, and shadows the context property for the rest of
  // the loop.
  val currentEvent = currentEvent.id
  val progressListener = project.service<SyncViewManager>()
  // The loop ends only when the channel is closed.
  for (result in outputChannel) {
    if (result is MesonRunner.ProcessResult.EOF) continue
    // Stdout and System results count as standard output, and everything else counts as error
    // output.
    var isStdOut = result is MesonRunner.ProcessResult.Stdout || result is MesonRunner.ProcessResult.System
    // Skips results that are not text and text results whose text is null.
    val output = result as? MesonRunner.ProcessResult.TextOutput ?: continue
    val text = output.text ?: continue

    progressListener.onEvent(taskId, OutputBuildEventImpl(currentEvent, text, isStdOut))
    listener.onTaskOutput(taskId, text, isStdOut)
    if (LOG.isTraceEnabled) LOG.trace("Meson ${if (isStdOut) "output" else "error"}: ${result}")
  }
}
