// Stand-in for the platform's raw progress reporting: a reporter of text, details and fraction kept in the coroutine
// context, and a pipe whose reported states can be collected as a flow.
package com.intellij.platform.util.progress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

interface RawProgressReporter {
  fun text(text: String?) {}
  fun details(details: String?) {}
  fun fraction(fraction: Double?) {}
}

/** A step-progress reporter in the context (none here: the stand-in reports steps through [reportProgress]). */
@Suppress("UnusedReceiverParameter")
val CoroutineContext.progressReporter: ProgressReporter? get() = null

@Suppress("UnusedReceiverParameter")
val CoroutineScope.progressReporter: ProgressReporter? get() = null

internal class RawReporterElement(val reporter: RawProgressReporter) : AbstractCoroutineContextElement(Key) {
  companion object Key : CoroutineContext.Key<RawReporterElement>
}

/** The raw reporter the context carries, or null. */
val CoroutineContext.rawProgressReporter: RawProgressReporter?
  @JvmName("rawProgressReporterOf") get() = this[RawReporterElement]?.reporter

val CoroutineScope.rawProgressReporter: RawProgressReporter? get() = coroutineContext.rawProgressReporter

/** What was last reported through a pipe. */
data class ProgressState(val text: String?, val details: String?, val fraction: Double?)

interface ProgressPipe {
  /** The reported states, latest first seen. */
  fun progressUpdates(): Flow<ProgressState>

  /** Runs the action with the pipe's reporter in its context. */
  suspend fun <T> collectProgressUpdates(action: suspend CoroutineScope.() -> T): T
}

fun CoroutineScope.createProgressPipe(): ProgressPipe {
  val state = MutableStateFlow(ProgressState(null, null, null))
  val reporter = object : RawProgressReporter {
    override fun text(text: String?) { state.value = state.value.copy(text = text) }
    override fun details(details: String?) { state.value = state.value.copy(details = details) }
    override fun fraction(fraction: Double?) { state.value = state.value.copy(fraction = fraction) }
  }
  return object : ProgressPipe {
    override fun progressUpdates(): Flow<ProgressState> = state
    override suspend fun <T> collectProgressUpdates(action: suspend CoroutineScope.() -> T): T =
      kotlinx.coroutines.withContext(RawReporterElement(reporter), action)
  }
}

/** The raw reporter as a coroutine context element. */
fun RawProgressReporter.asContextElement(): CoroutineContext.Element = RawReporterElement(this)

fun getRawProgressReporter(context: CoroutineContext): RawProgressReporter? = context.rawProgressReporter

/** A raw reporter owned by whoever closes the handle. */
class RawProgressReporterHandle(val reporter: RawProgressReporter) : AutoCloseable {
  override fun close() {}
}

/** A raw handle of the context's fresh step, when the context has one (step reporting keeps no step in the context here: none). */
@Suppress("UNUSED_PARAMETER")
fun internalCreateRawHandleFromContextStepIfExistsAndFresh(context: CoroutineContext): RawProgressReporterHandle? = null

/** The current step as a raw reporter: its text is printed, as the stand-in's step reporting prints its steps. */
suspend fun internalCurrentStepAsRaw(): RawProgressReporterHandle = RawProgressReporterHandle(object : RawProgressReporter {
  override fun text(text: String?) {
    if (text != null) com.intellij.idea.Host.out("[progress] $text")
  }
})

/** Runs the action with a raw reporter of its own, which prints what is reported through it (under the title of the
 *  background progress it runs in). */
suspend fun <X> reportRawProgress(action: suspend (reporter: RawProgressReporter) -> X): X {
  val title = kotlin.coroutines.coroutineContext[com.intellij.platform.ide.progress.ProgressTitle]?.title
  val prefix = if (title == null) "[progress]" else "[progress] $title:"
  val reporter = object : RawProgressReporter {
    override fun text(text: String?) { com.intellij.idea.Host.out("$prefix text ${text ?: "(none)"}") }
    override fun details(details: String?) { com.intellij.idea.Host.out("$prefix details ${details ?: "(none)"}") }
    override fun fraction(fraction: Double?) { com.intellij.idea.Host.out("$prefix fraction ${fraction ?: "indeterminate"}") }
  }
  return kotlinx.coroutines.withContext(RawReporterElement(reporter)) { action(reporter) }
}
