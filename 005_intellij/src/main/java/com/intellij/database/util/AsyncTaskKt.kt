/*
 * Runs suspending work with a raw progress reporter so it can set progress text.
 * withOurRawReporter picks the reporter in a fixed order: a fresh handle made from the context's
 * step, then a reporter already in the context, then the current step as raw. traceableFrame
 * builds on withRawText, naming the coroutine and adding an AsyncTask frame element. The two
 * context extensions report whether a reporter or UI reporting is present.
 */
package com.intellij.database.util

import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.util.progress.RawProgressReporter
import com.intellij.platform.util.progress.RawProgressReporterHandle
import com.intellij.platform.util.progress.asContextElement
import com.intellij.platform.util.progress.getRawProgressReporter
import com.intellij.platform.util.progress.internalCreateRawHandleFromContextStepIfExistsAndFresh
import com.intellij.platform.util.progress.internalCurrentStepAsRaw
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

suspend fun <T> withRawText(
  @NlsContexts.ProgressTitle text: String,
  action: suspend () -> T,
): T = withOurRawReporter { reporter ->
  reporter.text(text)
  action()
}

/**
 * Handles created here are closed by use once action returns or throws; an existing reporter is
 * borrowed and never closed.
 */
private suspend fun <T> withOurRawReporter(action: suspend (RawProgressReporter) -> T): T {
  val newReporter = internalCreateRawHandleFromContextStepIfExistsAndFresh(currentCoroutineContext())
  if (newReporter != null) {
    return newReporter.use {
      // Dropping this element makes hasUiReporter inside the action fall back to
      // hasExistingReporter rather than read the outer flag.
      val currentContext = currentCoroutineContext().minusKey(UiReportingDetectedElement.Key)
      withContext(currentContext + newReporter.reporter.asContextElement()) {
        action(newReporter.reporter)
      }
    }
  }

  val existingReporter = getRawProgressReporter(currentCoroutineContext())
  if (existingReporter != null) {
    // No new context element is added here, because the reporter is already in the context.
    return action(existingReporter)
  }

  val newReporter2 = internalCurrentStepAsRaw()
  return newReporter2.use {
    val reporter = newReporter2.reporter
    withContext(reporter.asContextElement()) {
      action(reporter)
    }
  }
}

suspend fun <T> traceableFrame(
  @NlsContexts.ProgressTitle frameName: String,
  action: suspend () -> T,
): T {
  return withRawText(frameName) {
    val asyncTaskFrame: AsyncTask.Frame = AsyncTask.Frame.create(frameName)
    withContext(CoroutineName(frameName) + asyncTaskFrame.element) {
      try {
        action()
      }
      catch (failure: Throwable) {
        // Any Throwable, cancellation included, is passed to attachFrameData and then rethrown
        // unchanged.
        asyncTaskFrame.attachFrameData(failure)
        throw failure
      }
    }
  }
}

fun CoroutineContext.hasExistingReporter(): Boolean {
  if (getRawProgressReporter(this) != null) {
    return true
  }
  else {
    // the handle is created only to check that a fresh step exists, then closed at once
    internalCreateRawHandleFromContextStepIfExistsAndFresh(this)?.close() ?: return false
    return true
  }
}

fun CoroutineContext.hasUiReporter(): Boolean {
  val uiReporterInfo: UiReportingDetectedElement? = this[UiReportingDetectedElement.Key]
  // An element present in the context decides the result even when its uiReporting is false; only
  // a missing element falls back.
  return uiReporterInfo?.uiReporting ?: hasExistingReporter()
}
