/*
 * Connects the file-system model to project services when the solution extension is created. Write
 * requests (create, delete, move, copy, refresh, attach) go to VfsWriteOperationsHost, and
 * watch-root and sync messages go to VfsWatchRootHost. Endpoint handlers run on a background
 * scheduler derived from the protocol dispatcher. Signal handlers run through
 * RdCommandService.startSessionIfThereIsCommandFromBackend. Each handler looks up its host through
 * getInstance on every call instead of holding a reference.
 */
package com.jetbrains.rider.ideaInterop.vfs

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.rd.framework.IRdEndpoint
import com.jetbrains.rd.framework.util.setSuspend
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.reactive.adviseNotNull
import com.jetbrains.rdclient.client.getProtocol
import com.jetbrains.rdclient.protocol.getBackgroundScheduler
import com.jetbrains.rider.document.RdCommandService
import com.jetbrains.rider.model.FileSystemModel

class FileSystemModelProtocolListener : SolutionExtListener<FileSystemModel> {
  override fun extensionCreated(lifetime: Lifetime, session: ClientProjectSession, model: FileSystemModel) {
    val project = session.project
    val appSession = session.appSession
    val rdDispatcher = appSession.getProtocol().scheduler
    // Started before any endpoint or signal handler is attached, so no handler can run against a
    // watch-root host that has not been started.
    VfsWatchRootHost.getInstance(project).startup()

    // Every endpoint below uses the same registration helper, so they all share the same
    // background scheduler setup and handler wrapping.
    model.createDirectory.setSuspendOnBackgroundWithActionInterruption(appSession, rdDispatcher) { _, path ->
      VfsWriteOperationsHost.getInstance(project).createDirectory(path)
    }

    model.createFile.setSuspendOnBackgroundWithActionInterruption(appSession, rdDispatcher) { _, path ->
      VfsWriteOperationsHost.getInstance(project).createFile(path)
    }

    model.delete.setSuspendOnBackgroundWithActionInterruption(appSession, rdDispatcher) { _, request ->
      VfsWriteOperationsHost.getInstance(project).delete(request)
    }

    model.move.setSuspendOnBackgroundWithActionInterruption(appSession, rdDispatcher) { _, fromTo ->
      VfsWriteOperationsHost.getInstance(project).move(fromTo)
    }

    model.copy.setSuspendOnBackgroundWithActionInterruption(appSession, rdDispatcher) { _, fromTo ->
      VfsWriteOperationsHost.getInstance(project).copy(fromTo)
    }

    // The refreshFiles endpoint is served by the host's save method, not by refreshPaths.
    model.refreshFiles.setSuspendOnBackgroundWithActionInterruption(appSession, rdDispatcher) { _, filesList ->
      VfsWriteOperationsHost.getInstance(project).save(filesList)
    }

    model.refreshPaths.setSuspendOnBackgroundWithActionInterruption(appSession, rdDispatcher) { _, request ->
      VfsWriteOperationsHost.getInstance(project).refreshPaths(request)
    }

    model.attachFile.setSuspendOnBackgroundWithActionInterruption(appSession, rdDispatcher) { _, filePath ->
      VfsWriteOperationsHost.getInstance(project).attachFile(filePath)
    }

    // Uses plain advise, whereas syncRequest below uses adviseNotNull and so never hands a null
    // request to its handler.
    model.watchRoots.advise(lifetime) { rq ->
      executeWithCommand(appSession) {
        VfsWatchRootHost.getInstance(project).watchRootsHandler(rq)
      }
    }

    model.syncRequest.adviseNotNull(lifetime) { rq ->
      executeWithCommand(appSession) {
        VfsWatchRootHost.getInstance(project).syncRequestHandler(rq)
      }
    }
  }

  /**
   * Returns whatever the action returns; the command service decides whether a session is opened
   * around it.
   */
  internal fun <T> executeWithCommand(session: ClientAppSession, action: () -> T): T =
    RdCommandService.getInstance(session).startSessionIfThereIsCommandFromBackend(action)

  // Requests are handled on the background scheduler derived from the protocol dispatcher
  private fun <TReq, TRes> IRdEndpoint<TReq, TRes>.setSuspendOnBackgroundWithActionInterruption(
    session: ClientAppSession,
    rdDispatcher: IScheduler,
    handler: (Lifetime, TReq) -> TRes
  ) {
    // Derived once per endpoint at registration time, not on each request.
    val backgroundScheduler = rdDispatcher.getBackgroundScheduler()
    // The closure receives the dispatcher, this listener and the session as well as the handler,
    // so the handler runs with access to them.
    setSuspend(
      handlerScheduler = backgroundScheduler,
      handler = FileSystemModelProtocolListenerSetSuspendOnBackgroundWithActionInterruptionClosure(rdDispatcher, this@FileSystemModelProtocolListener, session, handler)
    )
  }
}
