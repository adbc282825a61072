package com.jetbrains.rider.ideaInterop.vfs

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler

/**
 * A file system request of the backend, handled off the protocol thread: inside the command the backend started, if
 * any, as the watch-root requests are.
 */
internal class FileSystemModelProtocolListenerSetSuspendOnBackgroundWithActionInterruptionClosure<TReq, TRes>(
  private val rdDispatcher: IScheduler,
  private val listener: FileSystemModelProtocolListener,
  private val session: ClientAppSession,
  private val handler: (Lifetime, TReq) -> TRes
) : suspend (Lifetime, TReq) -> TRes {
  override suspend fun invoke(lifetime: Lifetime, request: TReq): TRes = listener.executeWithCommand(session) { handler(lifetime, request) }
}
