/*
 * Wires backend requests of the RadProjectModel extension to the IDE when the extension is
 * created. Library-file queries resolve the path in the local file system and ask the project file
 * index under a read action on the IO scheduler. An EDT variant is also installed, and reload
 * events are forwarded to RadProjectModelHost for the session's project.
 */
package com.jetbrains.cidr.radler.projectmodel

import com.intellij.openapi.application.readAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.adviseSuspendPreserveClientId
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.framework.util.setSuspend
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.asRdScheduler
import com.jetbrains.rider.model.RadProjectModel
import kotlinx.coroutines.Dispatchers

class RadProjectModelExtListener : SolutionExtListener<RadProjectModel> {

  /**
   * Runs under readAction so the project file index is queried while holding a read lock.
   */
  private suspend fun isExternalFile(project: Project, file: VirtualFile): Boolean = readAction(
    RadProjectModelExtListenerIsExternalFileClosure2(
      ProjectRootManager.getInstance(project).fileIndex, file
    )
  )

  override fun extensionCreated(lifetime: Lifetime, session: ClientProjectSession, model: RadProjectModel) {
    // Unresolvable paths answer false instead of failing the call.
    model.isLibraryFile.setSuspend(null, Dispatchers.IO.asRdScheduler) { _, path ->
      //hint: can be called with a non-existent path
      LocalFileSystem.getInstance().findFileByPath(path)?.let {
        isExternalFile(session.project, it)
      } ?: false
    }

    //Hack for cases where isExternalFile has to be asked on EDT
    model.isLibraryFileOnEdtHack.set(null, null, RadProjectModelExtListenerExtensionCreatedClosure2(session))

    // The handler is bound to the extension lifetime and keeps the client id of the caller while
    // the suspend handler runs.
    model.onReload.adviseSuspendPreserveClientId(lifetime) {
      RadProjectModelHost.getInstance(session.project).onBackendReload(it)
    }
  }
}
