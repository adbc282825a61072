/*
 * Answers two backend requests from the rd protocol model: whether a path is writable, and making
 * a set of files writable. It also tells every frontend session when a file loses its writable
 * flag. Both handlers are registered in extensionCreated through setSuspendIO, which accepts
 * requests on the synchronous scheduler and runs their bodies on the IO dispatcher. Any VFS lookup
 * that needs a refresh is sent to the protocol scheduler through
 * runOnSchedulerWithActionInterruption. VfsWritableApplicationListener is a separate,
 * application-level VFS listener that fires isWritableChanged on each frontend session's protocol.
 */
package com.jetbrains.rider.document

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.runAndLogException
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.ReadonlyStatusHandler
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileListener
import com.intellij.openapi.vfs.VirtualFilePropertyEvent
import com.intellij.openapi.vfs.impl.BulkVirtualFileListenerAdapter
import com.intellij.util.application
import com.jetbrains.rd.framework.IRdEndpoint
import com.jetbrains.rd.framework.util.setSuspend
import com.jetbrains.rd.protocol.RootExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.SynchronousScheduler
import com.jetbrains.rdclient.client.frontendSessions
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rider.model.MakeWritableResponse
import com.jetbrains.rider.model.RdEnsureWritableHandlerModel
import com.jetbrains.rider.model.RdMakeWritableResultKind
import com.jetbrains.rider.model.rdEnsureWritableHandlerModel
import com.jetbrains.rider.protocol.projectSessionOrNull
import com.jetbrains.rider.protocol.runOnSchedulerWithActionInterruption
import com.jetbrains.rider.settings.RdClientDotnetBundle
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RiderEnsureWritableListener : RootExtListener<RdEnsureWritableHandlerModel> {
    companion object {
        private val LOG = Logger.getInstance(RiderEnsureWritableListener::class.java)
    }

    override fun extensionCreated(lifetime: Lifetime, session: ClientAppSession, model: RdEnsureWritableHandlerModel) {

        // Takes a file path string and answers with a Boolean.
        model.isWritable.setSuspendIO {
            LOG.info("Executing 'is writable' request...")

            // With no project sessions left, the answer is false rather than a real check.
            if (session.projectSessions.isEmpty())
            {
                LOG.info("'is writable' request is cancelled, because solution's been closed.")
                return@setSuspendIO false
            }

            // The first lookup does not refresh the VFS. A known file counts as writable only if
            // the file is writable and its cached document, when one is loaded, is also writable;
            // no cached document counts as true.
            return@setSuspendIO VfsUtil.findFileByIoFile(File(it), false)?.let {
                return@let it.isWritable && FileDocumentManager.getInstance().getCachedDocument(it)
                    ?.let { document ->
                        document.isWritable
                    } ?: true
            } ?: run {
                // A refreshing lookup runs on the protocol scheduler only when the VFS does not
                // yet know the file. A path that is still not found answers true, so a file that
                // does not exist is reported as writable.
                session.protocol.scheduler.runOnSchedulerWithActionInterruption {
                    VfsUtil.findFileByIoFile(File(it), true)
                }?.let {
                    return@let it.isWritable && FileDocumentManager.getInstance().getCachedDocument(it)
                        ?.let { document ->
                            document.isWritable
                        } ?: true
                } ?: true
            }
        }

        model.makeWritable.setSuspendIO { req ->
            session.protocol.scheduler.runOnSchedulerWithActionInterruption {
                // Paths that cannot be resolved even after a refresh are dropped, so they never
                // make the response fail.
                val files = req.files.mapNotNull { VfsUtil.findFileByIoFile(File(it), true) }

                LOG.info("Executing 'make writable' request...")

                // Without a project session, the request returns a FAILURE response carrying the
                // localized solution-closed message.
                val writableFileStatus = session.projectSessionOrNull?.project?.let {
                    ReadonlyStatusHandler.getInstance(it).ensureFilesWritable(files)
                }?.also {

                    LOG.info("Finished executing 'make writable' request")
                } ?: run {

                    LOG.info("'make writable' request is cancelled, because solution's been closed.")

                    return@runOnSchedulerWithActionInterruption MakeWritableResponse(RdClientDotnetBundle.message("solution.was.closed"), RdMakeWritableResultKind.FAILURE)
                }

                // SUCCESS is returned only when the status handler leaves no read-only files.
                // Otherwise its read-only message is passed back with FAILURE.
                return@runOnSchedulerWithActionInterruption if (writableFileStatus.hasReadonlyFiles()) {
                    MakeWritableResponse(writableFileStatus.readonlyFilesMessage, RdMakeWritableResultKind.FAILURE)
                } else MakeWritableResponse(null, RdMakeWritableResultKind.SUCCESS)
            }
        }
    }

    // Handles requests on the synchronous scheduler and runs the handler itself on the IO dispatcher
    private fun <TReq, TRes> IRdEndpoint<TReq, TRes>.setSuspendIO(
        body: suspend CoroutineScope.(TReq) -> TRes
    ) {
        // Requests are taken on SynchronousScheduler, and withContext moves the blocking file work
        // onto Dispatchers.IO.
        setSuspend(handlerScheduler = SynchronousScheduler) { _, req ->
            withContext(Dispatchers.IO) { body(this, req) }
        }
    }

    /**
     * The bulk adapter turns bulk VFS events into the per-file propertyChanged calls below.
     */
    class VfsWritableApplicationListener : BulkVirtualFileListenerAdapter(object : VirtualFileListener {
        override fun propertyChanged(event: VirtualFilePropertyEvent) {
            if (event.propertyName != VirtualFile.PROP_WRITABLE) return
            // Only a change from writable to read-only is reported; a file becoming writable sends
            // nothing.
            if (event.oldValue == true && event.newValue == false) {
                for (session in application.frontendSessions) {
                    // Each session's fire is wrapped on its own, so an exception in one session is
                    // logged and the rest still get the event.
                    Logger.getInstance(ClientSessionsManager::class.java).runAndLogException {
                        session.protocol.rdEnsureWritableHandlerModel.isWritableChanged.fire(event.file.path)
                    }
                }
            }
        }
    })
}
