/*
 * Makes blocking protocol calls from the frontend and returns their result or null. The three
 * syncFromBackend overloads differ only in where they get the protocol and the helper: a project,
 * an IdeBackend or a ClientAppSession. Each passes a callback that runs the helper's
 * syncFromBackend on the await lifetime, and the project overload goes through
 * syncFromBackendWithoutGateway so it can also apply a timeout. runUnderProgress runs the call
 * inside a modal progress and then issues a RiderFlushQueueRequest, while runCommandUnderProgress
 * wraps that in an undoable command. Two small helpers format the current stack trace and look up
 * the PSI file of a VirtualFile.
 */
package com.jetbrains.rider.util.idea

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.UndoConfirmationPolicy
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.intellij.util.getApplication
import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rd.framework.impl.RpcTimeouts
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.RdFault
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.client.getProtocol
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.rdclient.util.idea.callSynchronously
import com.jetbrains.rider.editors.RiderBackendInteractionHelper
import com.jetbrains.rider.protocol.protocol
import com.jetbrains.rider.services.runWithModalProgressReportedToBackend
import com.jetbrains.rider.settings.RdClientDotnetBundle

import java.time.Duration

import org.jetbrains.annotations.Nls

fun <TData, TResult>
    IRdCall<in TData, out TResult>.syncFromBackend(data: TData, project: Project, outerLifetime: Lifetime = Lifetime.eternal, timeout: Duration? = null): TResult? {
  // A timeout of 5 seconds becomes RpcTimeouts(5000, 5000), with the same millisecond value for
  // both arguments; a null timeout means waiting without limit.
  val timeouts = timeout?.let { RpcTimeouts(it.toMillis(), it.toMillis()) } ?: RpcTimeouts.infinite
  return this.syncFromBackendWithoutGateway(data, project, outerLifetime, timeouts) { awaitLifetime -> RiderBackendInteractionHelper.getInstance(project).syncFromBackend(awaitLifetime) }
}

fun <TData, TResult>
    IRdCall<in TData, out TResult>.syncFromBackend(data: TData, backend: IdeBackend, outerLifetime: Lifetime = Lifetime.eternal): TResult? {
  return this.callSynchronously(data, backend.protocol, outerLifetime) { awaitLifetime -> RiderBackendInteractionHelper.getInstance(backend.project).syncFromBackend(awaitLifetime) }
}

fun <TData, TResult>
    IRdCall<in TData, out TResult>.syncFromBackend(data: TData, session: ClientAppSession, outerLifetime: Lifetime = Lifetime.eternal): TResult? {
  return this.callSynchronously(data, session.getProtocol(), outerLifetime) { awaitLifetime -> RiderBackendInteractionHelper.getInstance(session).syncFromBackend(awaitLifetime) }
}

fun <TData, TResult> IRdCall<in TData, out TResult>.syncFromBackendWithoutGateway(
    data: TData,
    project: Project,
    outerLifetime: Lifetime = Lifetime.eternal,
    timeout: RpcTimeouts = RpcTimeouts.infinite,
    withAwaitLifetime: (Lifetime) -> Unit = {}
): TResult? {
  // The default callback does nothing, so without one the call just waits for its result on the
  // given lifetime and timeouts.
  return callSynchronously(data, project.protocol, outerLifetime, timeout, withAwaitLifetime)
}

fun <TData, TResult>
    IRdCall<in TData, out TResult>.runUnderProgress(
    data: TData,
    project: Project,
    @NlsContexts.ProgressTitle taskName: String,
    isCancelable: Boolean = false,
    throwFault: Boolean = false
): TResult? =
        try {
            runWithModalProgressReportedToBackend(project, taskName, isCancelable) {
              // The call's result is kept aside while the flush-queue request is executed, and it
              // is returned only after that step.
              val result = this@runUnderProgress.startSuspending(data)
              FrontendAsyncRequestExecutor.getInstance(project.getFrontendProjectSession().appSession).executeRequest(RiderFlushQueueRequest())
              result
            }
          } catch (ce: ProcessCanceledException) {
            // A cancelled progress gives null rather than an error.
            null
          } catch (ex: Throwable) {
            // With throwFault set, or in unit-test mode, the exception reaches the caller.
            // Otherwise an error dialog is queued with invokeLater and the function returns null
            // at once.
            if (throwFault || getApplication().isUnitTestMode)
              throw ex
            else
              getApplication().invokeLater({
                var reasonMessage: String? = null
                // An RdFault's reasonMessage is preferred, and localizedMessage is the fallback
                // when that is null.
                if (ex is com.jetbrains.rd.util.reactive.RdFault) {
                  reasonMessage = ex.reasonMessage
                }

                if (reasonMessage == null) reasonMessage = ex.localizedMessage
                Messages.showErrorDialog(reasonMessage, RdClientDotnetBundle.message("dialog.title.cannot.complete.action"))
              })
            null
          }


fun <TData, TResult> IRdCall<in TData, out TResult>.runCommandUnderProgress(
    data: TData,
    project: Project,
    @Nls
    taskName: String,
    isCancelable: Boolean = false,
    throwFault: Boolean = false,
    isUndoConformation:Boolean = true
): TResult? {
  var result: TResult? = null
  var fault: RdFault? = null
  // executeCommand runs the block synchronously, so result and fault are set by the time it
  // returns. Undo asks for confirmation unless isUndoConformation is false.
  CommandProcessor.getInstance().executeCommand(project, {
    try {
      // fault is only set when runUnderProgress rethrows, which happens when throwFault is true or
      // in unit-test mode. In every other case faults are already turned into null there.
      result = runUnderProgress(data, project, taskName, isCancelable, throwFault)
    } catch (ex: RdFault) {
      fault = ex
    }
  }, taskName, null, if (isUndoConformation)UndoConfirmationPolicy.REQUEST_CONFIRMATION 
  else UndoConfirmationPolicy.DO_NOT_REQUEST_CONFIRMATION)
  // a fault raised inside the command is rethrown once the command has finished
  fault?.let { throw it }
  return result
}

fun getStackTrace(): String {
  // Each frame goes on its own line as a tab, "at " and the frame. The frames include
  // Thread.getStackTrace and this function itself.
  return Thread.currentThread().stackTrace.fold(StringBuilder(), { s, it -> s.append("\tat $it\n") }).toString()
}

fun VirtualFile.getPsiFile(fileDocumentManager: FileDocumentManager, psiDocumentManager: PsiDocumentManager): PsiFile? {
  // Gives null when the file has no document, and the PSI lookup may also give null.
  val document = fileDocumentManager.getDocument(this) ?: return null
  return psiDocumentManager.getPsiFile(document)
}
