/*
 * Assigns frontend document ids to files and publishes each id's path and project-model id in the
 * shared `documentInfo` map of `riderDocumentModel`. Ids come from one counter under `locker`,
 * keyed by `VirtualFile` when there is one and by path otherwise; an id first keyed by path moves
 * to the `VirtualFile` once one is supplied for that path. Ids are requested from local
 * `Document`s through `create` and by the backend through `ProtocolListener`, while `cleanup`
 * drops the protocol entry and then the map entries. Closed-document and closed-editor notices
 * from the backend go back out as one-item patches when the patch engine is enabled.
 */
package com.jetbrains.rider.document

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.newvfs.NewVirtualFile
import com.jetbrains.rd.ide.model.RdApplyPatchRequest
import com.jetbrains.rd.ide.model.RdPatchItem
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rd.platform.getRdProjectId
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.string.printToString
import com.jetbrains.rd.util.threading.asRdScheduler
import com.jetbrains.rdclient.patches.isPatchEngineEnabled
import com.jetbrains.rdclient.requests.FrontendAsyncRequest
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rdclient.requests.FrontendSimpleRequest
import com.jetbrains.rider.model.DocumentClosedChange
import com.jetbrains.rider.model.EditorClosedChange
import com.jetbrains.rider.model.RdCreateDocumentIdResult
import com.jetbrains.rider.model.RdFrontendDocumentId
import com.jetbrains.rider.model.RdFrontendDocumentInfo
import com.jetbrains.rider.model.RiderDocumentModel
import com.jetbrains.rider.model.riderDocumentModel
import com.jetbrains.rider.projectView.solution
import java.nio.file.Path
import java.nio.file.Paths
import kotlin.io.path.invariantSeparatorsPathString
import kotlinx.coroutines.Dispatchers

@Service(Service.Level.PROJECT)
class RiderDocumentBindingService(val project: Project) : LifetimedService() {
  private val model = project.solution.riderDocumentModel
  private val locker = Any()
  /**
   * An id sits in only one of these two maps, since moving it to a `VirtualFile` removes its path
   * entry.
   */
  private val virtualFileToIdMap = HashMap<VirtualFile, RdFrontendDocumentId>()
  private val pathToIdMap = HashMap<Path, RdFrontendDocumentId>()
  /**
   * Shared by both maps and only incremented under `locker`, so no two files get the same number
   * here.
   */
  private var nextId = 0

  /**
   * Fired only by `update`, and only when the id already had protocol info.
   */
  val updateSignal: Signal<RdFrontendDocumentId> = Signal()

  companion object {
    private val logger = Logger.getInstance(RiderDocumentBindingService::class.java)

    fun getInstance(project: Project): RiderDocumentBindingService {
      return project.service<RiderDocumentBindingService>()
    }
  }

  /**
   * Only documents backed by a `NewVirtualFile` get an id; any other document yields null.
   */
  fun create(document: Document, projectModelId: Int?): RdFrontendDocumentId? {
    val file = FileDocumentManager.getInstance().getFile(document)
    val virtualFile = file as? NewVirtualFile ?: return null

    val path = virtualFile.toNioPath()
    return create(virtualFile, path, projectModelId).first
  }

  private fun create(
    virtualFile: VirtualFile?,
    path: Path,
    projectModelId: Int?
  ): Pair<RdFrontendDocumentId, RdFrontendDocumentInfo> {
    // The lock covers only the lookup or allocation; the protocol write happens after it is
    // released.
    val documentId = synchronized(locker) { getFrontendDocumentIdUnderLock(virtualFile, path) }
    // The stored path uses '/' separators, so the same file gives the same string on every OS.
    val documentInfo = RdFrontendDocumentInfo(path.invariantSeparatorsPathString, projectModelId)
    val protocolDocumentInfo = setInfoInProtocol(documentId, documentInfo)
    logger.trace("Create document info for $documentId : ${documentInfo.path} [${documentInfo.projectModelId}]")
    return Pair(documentId, protocolDocumentInfo)
  }

  private fun getFrontendDocumentIdUnderLock(virtualFile: VirtualFile?, path: Path): RdFrontendDocumentId {
    if (virtualFile == null) { // no VirtualFile, save document by path
      // `getOrPut` makes repeated requests for one path return the same id.
      return pathToIdMap.getOrPut(path) { RdFrontendDocumentId(project.getRdProjectId(), nextId++) }
    }

    val existingVirtualFileId = virtualFileToIdMap[virtualFile]

    // Example: the backend asks for /a.cs with no `VirtualFile` found, getting id 5 by path; a
    // later call with the `VirtualFile` of /a.cs finds no file entry, takes 5 from `pathToIdMap`,
    // and both sides keep id 5.
    if (existingVirtualFileId == null) {
      val existingPathId = pathToIdMap[path]
      if (existingPathId == null) {
        val newVirtualFileId = RdFrontendDocumentId(project.getRdProjectId(), nextId++)
        virtualFileToIdMap[virtualFile] = newVirtualFileId
        return newVirtualFileId
      }

      // the id registered by path is moved over to the VirtualFile
      virtualFileToIdMap[virtualFile] = existingPathId
      pathToIdMap.remove(path)
      return existingPathId
    }

    return existingVirtualFileId
  }

  fun cleanup(documentId: RdFrontendDocumentId) {
    logger.trace("Cleanup document info for $documentId")

    // Map entries are removed only when the protocol had info for this id; otherwise nothing
    // changes.
    val existingInfo = model.documentInfo.remove(documentId)
    if (existingInfo != null) {
      val path = Paths.get(existingInfo.path)
      // `false` means no VFS refresh, so only files the VFS already knows are found.
      val file = VfsUtil.findFile(path, false)
      // Both maps are cleared under the lock, like the allocation path above.
      synchronized(locker) {
        pathToIdMap.remove(path)
        if (file != null) {
          virtualFileToIdMap.remove(file)
        }
      }
    }
  }

  /**
   * Throws `NullPointerException` when the id has no protocol info.
   */
  fun getPath(documentId: RdFrontendDocumentId): String = tryGetPath(documentId)!!
  fun tryGetPath(documentId: RdFrontendDocumentId): String? = model.documentInfo[documentId]?.path

  fun updatePath(documentId: RdFrontendDocumentId, path: String) = update(documentId) { it.withPath(path) }

  fun getProjectModelId(documentId: RdFrontendDocumentId): Int? = model.documentInfo[documentId]?.projectModelId

  fun updateProjectModelId(documentId: RdFrontendDocumentId, projectModelId: Int?) =
    update(documentId) { it.withProjectModelId(projectModelId) }

  private fun update(
    documentId: RdFrontendDocumentId,
    changeAction: (RdFrontendDocumentInfo) -> RdFrontendDocumentInfo
  ) {
    // Unknown ids are ignored: nothing is written and no signal fires.
    model.documentInfo[documentId]?.let {
      setInfoInProtocol(documentId, changeAction(it))
      updateSignal.fire(documentId)
    }
  }

  private fun setInfoInProtocol(
    documentId: RdFrontendDocumentId,
    info: RdFrontendDocumentInfo
  ): RdFrontendDocumentInfo {
    val existingInfo = model.documentInfo[documentId]
    // Example: stored (/a.cs, 7) and incoming (/a.cs, 0) returns the stored entry, keeping 7 and
    // writing nothing; an incoming null or any other id, or a changed path, overwrites it.
    if (existingInfo != null && existingInfo.path == info.path && info.projectModelId == 0) {
      return existingInfo
    }

    logger.trace("Update document info for $documentId : ${info.path} [${info.projectModelId}]")
    model.documentInfo[documentId] = info
    return info
  }

  class ProtocolListener : SolutionExtListener<RiderDocumentModel> {
    /**
     * Both handlers run on `Dispatchers.IO` through an rd scheduler; `initialize` does no work.
     */
    override fun extensionCreated(lifetime: Lifetime, session: ClientProjectSession, model: RiderDocumentModel) {
      model.initialize.set(null, Dispatchers.IO.asRdScheduler) { }

      // When the VFS has no file for the path, the id is allocated by path alone and can later
      // move to a `VirtualFile`.
      model.createDocumentId.set(null, Dispatchers.IO.asRdScheduler) { request ->
        val path = Paths.get(request.path)
        val file = VfsUtil.findFile(path, false)
        val (documentId, documentInfo) = getInstance(session.project).create(
          file,
          path,
          request.projectModelId
        )
        RdCreateDocumentIdResult(documentId, documentInfo)
      }

      @Suppress("SSBasedInspection")
      model.documentClosedOnBackend.advise(lifetime) {
        // With the patch engine off, the notice is dropped.
        if (isPatchEngineEnabled()) {
          resendToPatchEngine(session, DocumentChangeRequest(it))
        }
      }

      @Suppress("SSBasedInspection")
      model.textControlClosedOnBackend.advise(lifetime) {
        if (isPatchEngineEnabled()) {
          resendToPatchEngine(session, TextControlChangeRequest(it))
        }
      }
    }

    private fun resendToPatchEngine(session: ClientProjectSession, request: ResendClosedChangeRequest) {
      FrontendAsyncRequestExecutor.getInstance(session.appSession).submitRequest(request)
    }

  }

  private sealed class ResendClosedChangeRequest(val change: RdPatchItem) : FrontendSimpleRequest(true) {
    /**
     * Wraps the single closed change in a copy of `emptyPatch` whose item list holds only that
     * change.
     */
    override fun createModel(): RdRequest = RdApplyPatchRequest(FrontendAsyncRequest.emptyPatch.copy(listOf(change)))

    override fun debugDescription(): String = "Resend ${change.printToString()} to patch engine"
  }

  private class TextControlChangeRequest(change: EditorClosedChange) : ResendClosedChangeRequest(change)
  private class DocumentChangeRequest(change: DocumentClosedChange) : ResendClosedChangeRequest(change)

  /**
   * These helpers build a fresh info that keeps the other field unchanged, for use in `update`.
   */
  private fun RdFrontendDocumentInfo.withPath(path: String) = RdFrontendDocumentInfo(path, projectModelId)

  private fun RdFrontendDocumentInfo.withProjectModelId(projectModelId: Int?) = RdFrontendDocumentInfo(path, projectModelId)
}
