/*
 * Binds IDE documents on the Rider frontend to protocol document ids and models, and builds the
 * synchronizer that keeps each pair in step. An id request goes first to the project's binding
 * service and falls back to createRealId. That path takes a project-model element id from the
 * current navigation, from an open binding of the same file, or from the workspace model, and
 * turns unloaded-project ids into 0. Light virtual files instead get a temporary file in a
 * per-process sandbox directory and a negative id. createModel picks a patch-engine or text-buffer
 * model, and createDocumentSynchronizer wires the matching synchronizer to the document's
 * lifetime.
 */
package com.jetbrains.rider.document

import com.intellij.execution.process.OSProcessUtil
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.impl.FileDocumentManagerImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.rd.util.launchIOBackground
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.testFramework.LightVirtualFile
import com.intellij.util.application
import com.jetbrains.rd.ide.document.DocumentSynchronizer
import com.jetbrains.rd.ide.document.DocumentVersionHolderImpl
import com.jetbrains.rd.ide.document.initialDocVersion
import com.jetbrains.rd.ide.document.PatchEngineDocumentSynchronizer
import com.jetbrains.rd.ide.model.CreationSide
import com.jetbrains.rd.ide.model.DocumentExtension
import com.jetbrains.rd.ide.model.PatchEngineDocumentModel
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdDocumentModel
import com.jetbrains.rd.ide.model.RdFileDocumentId
import com.jetbrains.rd.ide.model.RiderTextBufferDocumentModel
import com.jetbrains.rd.platform.toProjectOrNull
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.document.FrontendDocumentHost
import com.jetbrains.rdclient.patches.FrontendPatchEngineHost
import com.jetbrains.rdclient.patches.isPatchEngineEnabled
import com.jetbrains.rdclient.util.idea.toIOFile
import com.jetbrains.rider.model.RdFrontendDocumentId
import com.jetbrains.rider.model.RdProjectFileDocumentId
import com.jetbrains.rider.model.RdUnloadProjectDescriptor
import com.jetbrains.rider.projectView.currentProjectModelIdNavigation
import com.jetbrains.rider.projectView.workspace.getProjectModelEntities
import com.jetbrains.rider.projectView.workspace.getProjectModelEntity

import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RiderDocumentHost(session: ClientAppSession) : FrontendDocumentHost(session) {
    companion object {
        init {
            // Runs once, when the companion is first initialized, and switches off the conflict
            // solver of FileDocumentManagerImpl for the whole process.
            FileDocumentManagerImpl.ourConflictsSolverEnabled = false
        }

        private val LOG = Logger.getInstance(RiderDocumentHost::class.java)
    }

    /**
     * The directory name is the process id followed by "sandbox", for example "1234sandbox" under
     * the temp path, so separate processes do not share sandbox files.
     */
    private val sandboxDirectoryPath = Paths.get(PathManager.getTempPath(), "${OSProcessUtil.getApplicationPid()}sandbox")
    /**
     * Decremented before each use, so sandbox ids run -1, -2, -3 and never reuse 0 or a positive
     * project-model id.
     */
    private val sandboxPmId = AtomicInteger(0)
    /**
     * Lazy, so the directory is only created on disk when the first light virtual file needs a
     * temp file; createDirectories also succeeds if it already exists.
     */
    private val sandboxDirectory by lazy { Files.createDirectories(sandboxDirectoryPath).toFile() }

    init {
        // Runs in the background on serviceLifetime, tying the closure's work to this host's
        // service lifetime.
        serviceLifetime.launchIOBackground { RiderDocumentHostClosure().invoke(this) }
    }

    override fun createId(document: Document): RdDocumentId {
        // Only a single project session is handled here; with zero or several sessions the base
        // implementation supplies the id.
        val project = session.projectSessions.singleOrNull()?.project
                      ?: return super.createId(document)

        val file = FileDocumentManager.getInstance().getFile(document)
        // Documents with no backing file pass a null pmId to the binding service.
        val pmId = file?.let {
            findIdForNewFile(project, it).shouldOpenInMiscFiles(project)
        }

        val frontendDocumentId = RiderDocumentBindingService.getInstance(project).create(document, pmId)
        // When the binding service returns null, createRealId computes the project-model id again
        // from scratch.
        return frontendDocumentId ?: createRealId(document)
    }

    private fun createRealId(document: Document): RdDocumentId {
        val session = session.projectSessions.singleOrNull()
                      ?: return super.createId(document)

        val project = session.project
        val virtualFile = FileDocumentManager.getInstance().getFile(document) ?:
                          return super.createId(document)
        val pmId = findIdForNewFile(project, virtualFile)
        val openInMiscFilesPmId = pmId.shouldOpenInMiscFiles(project)


        // Light files ignore the computed pmId and use their own negative sandbox id; every other
        // file uses pmId, which is 0 when its project is unloaded.
        return when (virtualFile) {
            is LightVirtualFile -> {
                // Light virtual files are bound to a temporary file in the sandbox directory
                // with a negative sandbox id.
                val tempIoFile =
                    File.createTempFile(UUID.randomUUID().toString(), "." + virtualFile.extension, sandboxDirectory)
                val sandboxId = sandboxPmId.decrementAndGet()
                assert(sandboxId < 0)
                tempIoFile.createProjectFileDocumentId(sandboxId)
            }
            else -> virtualFile.createProjectFileDocumentId(openInMiscFilesPmId)
        }
    }

    override fun unregisterDocument(documentId: RdDocumentId) {
        // The base unregistration runs first; binding cleanup is then done only for frontend ids
        // whose project can still be resolved.
        super.unregisterDocument(documentId)
        if (documentId is RdFrontendDocumentId) {
            val projectId = documentId.projectId
            val project = projectId.toProjectOrNull() ?: return
            RiderDocumentBindingService.getInstance(project).cleanup(documentId)
        }
    }

    /**
     * Examples: 0 stays 0 without a lookup; 5 pointing at an entity with an unload descriptor
     * becomes 0; 5 pointing at any other entity, or at none, stays 5.
     */
    private fun Int.shouldOpenInMiscFiles(project: Project): Int {
        val entity = if (this == 0) { null } else {
            WorkspaceModel.getInstance(project).getProjectModelEntity(this)
        }
        return if (entity?.descriptor is RdUnloadProjectDescriptor) {
            return 0
        } else {
            this
        }
    }

    private fun findIdForNewFile(project: Project, virtualFile: VirtualFile): Int {
        // Reads navigation state and the opened-documents map, so it must run on the dispatch
        // thread.
        application.assertIsDispatchThread()

        // If a ProjectModelElementId is set for the current navigation, try to honor it.
        if (currentProjectModelIdNavigation != null) {
            // An id set by the current navigation takes precedence over existing bindings and the
            // workspace model.
            return chooseBestProjectModelIdForDocument(project, virtualFile, currentProjectModelIdNavigation!!)
        }

        val ioFile = virtualFile.toIOFile()

        // Copy over the ProjectModelElementId from any other same-file RdProjectFileDocumentId binding.
        val alreadyBound = getOpenedDocuments().keys.filter { documentId ->
            val alreadyBoundIOFile = (documentId as? RdFileDocumentId)?.filePath?.toIOFile()
            // A match needs the file to exist on disk, so bindings of deleted files are not
            // reused.
            ioFile.exists() && alreadyBoundIOFile == ioFile
        }.firstOrNull()
        (alreadyBound as? RdProjectFileDocumentId)?.let {
            return it.projectModelElementId
        }

        // Otherwise, ask the workspace model for candidate entities and let the helper rank them.
        val documentEntities = WorkspaceModel.getInstance(project).getProjectModelEntities(virtualFile, project)
        // The extension ranks the candidate entities and picks the id to use.
        return documentEntities.findBestProjectModelIdForDocument(project)
    }

    override fun createModel(document: Document, extensions: List<DocumentExtension>): RdDocumentModel =
        if (isPatchEngineEnabled())
            PatchEngineDocumentModel(extensions, CreationSide.Frontend, false)
        else
            RiderTextBufferDocumentModel(extensions, CreationSide.Frontend).apply {
                // Seeds the text buffer with the document's current text so both sides start from
                // the same content.
                val initialText = document.text
                text.reset(initialText)
            }

    fun addSuppressRules(lifetime: Lifetime, suppressor: FrontendDocumentSuppressor, session: ClientAppSession) {
        // UNDISPATCHED starts the closure at once in the caller until its first suspension;
        // launching on the lifetime's scope cancels it when the lifetime ends.
        lifetime.coroutineScope.launch(Dispatchers.EDT, CoroutineStart.UNDISPATCHED) {
            RiderDocumentHostAddSuppressRulesClosure(suppressor, session).invoke(this)
        }
    }

    override fun createDocumentSynchronizer(lifetime: Lifetime, documentId: RdDocumentId, ideaDocument: Document, documentModel: RdDocumentModel, session: ClientAppSession): DocumentSynchronizer {
        return when (documentModel) {
            is RiderTextBufferDocumentModel -> {
                // The frontend side must own the master copy of the text buffer for this
                // synchronizer.
                assert(documentModel.text.isMaster)
                val file = FileDocumentManager.getInstance().getFile(ideaDocument)
                val suppressor = FrontendDocumentSuppressor()
                // Suppression rules are registered before the synchronizer is built and before its
                // listeners are attached.
                addSuppressRules(lifetime, suppressor, session)
                RiderDocumentSynchronizer(lifetime, session, ideaDocument, file,
                                          documentModel, documentId, suppressor)
                    .apply {
                        // When the suppressor is released, changes held back while it was active
                        // are flushed.
                        suppressor.onRelease(lifetime) {
                            flushChanges()
                        }
                        // The listener is removed when the nested disposable is disposed with the
                        // lifetime.
                        ideaDocument.addDocumentListener(this, lifetime.createNestedDisposable("documentLifetime"))
                        // Changes arriving from the protocol text are applied to the IDE document.
                        documentModel.text.advise(lifetime) {
                            receiveDocumentChange(it)
                        }
                    }
            }
            is PatchEngineDocumentModel -> {
                // Each synchronizer gets its own version holder, starting at initialDocVersion for
                // this document id.
                val documentVersion = DocumentVersionHolderImpl(initialDocVersion, documentId)
                val patchEngineHost = FrontendPatchEngineHost.getInstance(session)
                PatchEngineDocumentSynchronizer(lifetime,
                                                ideaDocument,
                                                documentModel,
                                                documentId,
                                                documentVersion,
                                                patchEngineHost.engine,
                                                false,
                                                true).apply {
                    // Only models created on the frontend push the initial text; models created by
                    // the other side already carry it.
                    if (documentModel.creationSide == CreationSide.Frontend)
                        sendInitialTextChange()
                }
            }
            else -> throw IllegalArgumentException("Unsupported document model $documentModel")
        }
    }

}
