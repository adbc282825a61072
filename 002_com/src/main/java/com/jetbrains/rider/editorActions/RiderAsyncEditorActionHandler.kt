package com.jetbrains.rider.editorActions

import com.intellij.concurrency.currentThreadContext
import com.intellij.concurrency.installThreadContext
import com.intellij.diagnostic.ThreadDumper
import com.intellij.diagnostic.dumpCoroutines
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.diagnostic.Attachment
import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.actionSystem.EditorActionHandler
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.util.getApplication
import com.jetbrains.rd.ide.model.ActionCallStrategyKind
import com.jetbrains.rdclient.editorActions.cwm.FrontendAsyncEditorActionHandler
import com.jetbrains.rider.diagnostics.RiderThreadDumpUtils
import com.jetbrains.rider.diagnostics.ThreadDumpData
import kotlinx.collections.immutable.ImmutableSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Suppress("UnstableApiUsage")
class RiderAsyncEditorActionHandler(frontendId: String, baseHandler: EditorActionHandler, backendDeclaredStrategy: ActionCallStrategyKind) :
  FrontendAsyncEditorActionHandler(frontendId, baseHandler, backendDeclaredStrategy) {

  /**
   * In unit test mode the limit is one day, so slow test runs do not produce timeout errors.
   */
  private val frontendActionTimeoutInMillis by lazy {
    if (getApplication().isUnitTestMode) 1.toDuration(DurationUnit.DAYS) else 1.toDuration(DurationUnit.MINUTES)
  }

  /**
   * At most one backend dump request per ten minutes across all timeouts, as the last request time
   * is shared.
   */
  private val backendThreadDumpsCollectingThrottleDelay by lazy {
    java.time.Duration.ofMinutes(10).toMillis()
  }

  override fun executeFrontend(
    editor: Editor,
    caret: Caret?,
    dataContext: DataContext,
    baseHandler: EditorActionHandler,
    frontendActionId: String,
  ) {
    withTimeout(frontendActionId) {
      super.executeFrontend(editor, caret, dataContext, baseHandler, frontendActionId)
    }
  }

  /**
   * Executes the given block of code while monitoring for a timeout.
   * If the block cannot complete within [frontendActionTimeoutInMillis] milliseconds, logs an error for broken frontend action.
   *
   * The method launches a coroutine that:
   * - Waits for [frontendActionTimeoutInMillis].
   * - If the timeout is exceeded, it collects thread dumps in a non-blocking manner:
   *   - Retrieves the local machine's thread dump as a string.
   *   - Optionally retrieves the backend's thread dump, throttled by a delay of [backendThreadDumpsCollectingThrottleDelay].
   * - Stores these thread dumps in-memory for retrieval later if the block fails due to timeout.
   *
   * @param frontendActionId A unique identifier for the frontend action being executed, used for logging.
   * @param block The code to execute within the timeout-monitoring context.
   */
  internal fun withTimeout(frontendActionId: String, block: () -> Unit) {
    val frontendThreadDumpRef = AtomicReference<ThreadDumpData?>()
    val backendThreadDumpRef = AtomicReference<ImmutableSet<ThreadDumpData>?>()

    val timeoutJob = launchCancellationJob(
      scope = GlobalScope,
      frontendThreadDumpRef = frontendThreadDumpRef,
      backendThreadDumpRef = backendThreadDumpRef,
    )

    try {
      // Adding the timeout job to the thread context lets its cancellation reach cancellable code
      // inside the block, which then throws ProcessCanceledException; use closes the context so
      // the previous one is restored.
      installThreadContext(currentThreadContext() + timeoutJob, true).use {
        runCancellableCatching(block, frontendThreadDumpRef, backendThreadDumpRef, frontendActionId)
      }
    } finally {
      // Cancelling in finally stops the watchdog once the block has returned or thrown, so a fast
      // action never waits for the delay or collects dumps.
      timeoutJob.cancel()
    }
  }

  /**
   * Launches a coroutine that collects thread dumps if the given block takes more than
   * [frontendActionTimeoutInMillis] milliseconds to complete.
   *
   * The coroutine always collects and stores the frontend thread dump.
   * It collects the backend thread dump only if [backendThreadDumpsCollectingThrottleDelay] has elapsed
   * since the last successful backend thread dump collection.
   *
   * @param scope the [CoroutineScope] in which the cancellation job is launched.
   * @param frontendThreadDumpRef a thread-safe reference to hold the frontend thread dump.
   * @param backendThreadDumpRef a thread-safe reference to hold the backend thread dumps.
   * @return the launched [Job].
   */
  private fun launchCancellationJob(
    scope: CoroutineScope,
    frontendThreadDumpRef: AtomicReference<ThreadDumpData?>,
    backendThreadDumpRef: AtomicReference<ImmutableSet<ThreadDumpData>?>
  ) = scope.launch(Dispatchers.IO.limitedParallelism(1)) {
    // Nothing is collected unless the delay elapses before the job is cancelled in withTimeout.
    delay(frontendActionTimeoutInMillis)
    val currentTime = System.currentTimeMillis()
    val previousLogTime = lastBackendThreadDumpsReportTime.get()

    /**
     *  This thread dump could correspond to a different exception stack than the one reported in catch block,
     *  but it’s the best we can do without introducing complex synchronization.
     */
    val frontendThreadDump = ThreadDumper.dumpThreadsToString() + System.lineSeparator() + dumpCoroutines()
    // The dump is stored before the backend request, so a block cancelled while that request runs
    // can still attach it.
    frontendThreadDumpRef.set(ThreadDumpData("frontend_thread_dump.txt", frontendThreadDump))

    // The compare-and-set lets only one of several concurrent timeouts claim the backend request
    // window; if another job updated the time first, this one leaves with only the frontend dump.
    if (currentTime - previousLogTime < backendThreadDumpsCollectingThrottleDelay ||
        !lastBackendThreadDumpsReportTime.compareAndSet(previousLogTime, currentTime)
    ) {
      return@launch
    }

    val formattedBackendThreadDumps = RiderThreadDumpUtils.requestBackendThreadDumpAsAttachments(requestDescription)

    // An empty result leaves the reference null, so only the frontend dump is attached.
    if (formattedBackendThreadDumps.isNotEmpty()) {
      backendThreadDumpRef.set(formattedBackendThreadDumps)
    }
  }

  /**
   * Executes the given block of code and logs an error if it fails due to a timeout.
   *
   * If a [ProcessCanceledException] is thrown, logs an error with the available thread dumps (frontend and backend)
   * attached. Otherwise, logs any other exception and rethrows it.
   *
   * @param block the code to execute which may throw a timeout or other exception.
   * @param frontendThreadDumpRef holds the frontend thread dump, if collected.
   * @param backendThreadDumpRef holds the backend thread dumps, if collected.
   * @param frontendActionId used for error message.
   */
  private fun runCancellableCatching(
    block: () -> Unit,
    frontendThreadDumpRef: AtomicReference<ThreadDumpData?>,
    backendThreadDumpRef: AtomicReference<ImmutableSet<ThreadDumpData>?>,
    frontendActionId: String,
  ) {
    try {
      block()
    } catch (e: Exception) {
      // Any ProcessCanceledException is reported as a timeout and swallowed here, even one not
      // raised by the timeout job; the handler then returns normally.
      if (e is ProcessCanceledException) {
        val threadDumpsList = mutableListOf<ThreadDumpData>()
        // Either reference may still be null if the block was cancelled before the job stored its
        // dump, and then that attachment is left out.
        frontendThreadDumpRef.get()?.let { threadDumpsList.add(it) }
        backendThreadDumpRef.get()?.let { threadDumpsList.addAll(it) }

        logger.error(
          buildTimeoutErrorMessage(frontendActionId, e),
          *convertToAttachments(threadDumpsList)
        )
      } else {
        // Other exceptions are logged and rethrown, so the caller still sees the failure.
        logger.error(e)
        throw e
      }
    }
  }

  // Converts a list of [ThreadDumpData] objects into an array of IntelliJ [Attachment] objects.
  private fun convertToAttachments(threadDumps: List<ThreadDumpData>): Array<Attachment> {
    return threadDumps.map { Attachment(it.threadDumpName, it.threadDumpText) }.toTypedArray()
  }

  private fun buildTimeoutErrorMessage(frontendActionId: String, e: ProcessCanceledException): String {
    val builder = StringBuilder()
    // The duration is printed through its own toString, for example "1m" outside unit test mode.
    builder.append("Frontend execution of '$frontendActionId' took more than $frontendActionTimeoutInMillis").append('\n')
    builder.append(e.stackTraceToString()).append('\n')
    return builder.toString()
  }
}
