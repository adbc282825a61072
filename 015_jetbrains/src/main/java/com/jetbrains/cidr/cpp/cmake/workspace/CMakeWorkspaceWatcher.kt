package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.newvfs.BulkFileListener
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import com.intellij.psi.PsiFile
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Watches the files the last load of the CMake project read (its scripts and preset files): when an editor or a change
 * on disk makes one say something else, the project needs a reload, which runs at once on a saved change when
 * auto-reload is on. A reload that is not forced runs only when one of them changed since the last load.
 */
class CMakeWorkspaceWatcher(@JvmField val myWorkspace: CMakeWorkspace) {
  @JvmField
  val myInitialized = AtomicBoolean()

  @Volatile
  @JvmField
  var myRunningReloadTaskIndicator: ProgressIndicator? = null

  /** The saved stamps the last check took; the reload it asked for keeps them as its own. */
  private val myCheckedStamps = AtomicReference<Map<File, FileStamp>>(emptyMap())

  companion object {
    @JvmField
    val LOG = logger<CMakeWorkspaceWatcher>()
  }

  abstract class FileStampFunctionAdapter(private val mySaved: Boolean) : FileStamp.FileStampFunction {
    override fun getAlreadyCalculatedStamp(): FileStamp? = null

    override fun isSaved(): Boolean = mySaved

    abstract override fun getCMakeFile(project: Project): PsiFile
  }

  private var myDisposable: Disposable? = null

  fun initialize() {
    if (!myInitialized.compareAndSet(false, true)) return
    val disposable = myWorkspace.createDisposable()
    myDisposable = disposable
    ApplicationManager.getApplication().messageBus.connect(disposable).subscribe(VirtualFileManager.VFS_CHANGES, MyFilesModificationsListener())
    EditorFactory.getInstance().eventMulticaster.addDocumentListener(MyDocumentListener(), disposable)
  }

  /** Stops listening to file and document changes. */
  fun shutdown() {
    if (!myInitialized.compareAndSet(true, false)) return
    myDisposable?.let { Disposer.dispose(it) }
  }

  /** Runs the check and, when it asks for one, the reload; [originalStackTrace] tells who scheduled it. */
  fun doScheduleReload(task: CMakeWorkspaceReloadTask,
                       reloadRunnable: (ProgressIndicator, CMakeWorkspaceReloadTask) -> Unit,
                       originalStackTrace: Throwable) {
    CMakeWorkspaceWatcherDoScheduleReloadActionClosure1x5(this, task, reloadRunnable, Throwable("CMake reload started"), originalStackTrace,
                                                          myWorkspace.project, CLionCMakeBundle.message("cmake.action.reload", "CMake")).queue()
  }

  fun checkIfReloadRequired(indicator: ProgressIndicator, task: CMakeWorkspaceReloadTask): Pair<Boolean, CMakeWorkspaceReloadTask?> {
    myCheckedStamps.set(emptyMap())
    if (task.force || myWorkspace.model == null) return true to task
    val loaded = myWorkspace.fileStamps
    val current = loaded.keys.associateWith { indicator.checkCanceled(); getFileStamp(it) }
    val changed = current.filter { (file, stamp) -> stamp != loaded[file] }.keys
    if (changed.isEmpty()) return false to null
    LOG.info("CMake files changed since the last load: ${changed.joinToString()}")
    myCheckedStamps.set(current.filterValues { it.isSaved })
    return true to task
  }

  /** The stamps of the last check that asked for a reload, once. */
  fun takeCheckedStamps(): Map<File, FileStamp> = myCheckedStamps.getAndSet(emptyMap())

  /** The file watcher reports changes of the watched files' folders as a refresh would. */
  fun watchFiles(files: Collection<File>) {
    files.mapNotNull { it.parent }.toSet().forEach { LocalFileSystem.getInstance().addRootToWatch(it, false) }
  }

  private fun getFileStamp(file: File): FileStamp {
    val vFile = LocalFileSystem.getInstance().findFileByIoFile(file) ?: return FileStamp.MISSING
    val document = FileDocumentManager.getInstance().getDocument(vFile) ?: return FileStamp.MISSING
    val checkDocumentText = FileDocumentManager.getInstance().isDocumentUnsaved(document)
    return FileStamp.create(myWorkspace.project,
                            CMakeWorkspaceWatcherCheckIfReloadRequiredGetFileStampFunctionClosure1x1(checkDocumentText, document, vFile, !checkDocumentText))
  }

  private fun watchedFile(vFile: VirtualFile): File? = File(vFile.path).let { if (it in myWorkspace.fileStamps) it else null }

  private fun changed(files: Collection<File>, saved: Boolean) {
    LOG.info("CMake files changed: ${files.joinToString()}")
    if (saved && myWorkspace.settings.isAutoReloadEnabled) myWorkspace.scheduleReload(CMakeWorkspaceReloadTask())
    else CMakeReloadStatusService.getInstance(myWorkspace.project).isReloadNeeded = true
  }

  private inner class MyDocumentListener : DocumentListener {
    override fun documentChanged(event: DocumentEvent) = scheduleDocsUpdate(event.document)

    private fun scheduleDocsUpdate(changedDocument: Document) {
      val file = FileDocumentManager.getInstance().getFile(changedDocument)?.let { watchedFile(it) } ?: return
      val stamp = FileStamp.create(myWorkspace.project, CMakeWorkspaceWatcherMyDocumentListenerScheduleDocsUpdateRunClosure1x1x1x1(changedDocument))
      if (stamp != myWorkspace.fileStamps[file]) changed(listOf(file), stamp.isSaved)
    }
  }

  private inner class MyFilesModificationsListener : BulkFileListener {
    override fun after(events: List<VFileEvent>) = watchedFilesChanged(events)

    private fun watchedFilesChanged(events: List<VFileEvent>) {
      val map = events.mapNotNull { event -> event.file?.let { vFile -> watchedFile(vFile)?.to(vFile) } }.toMap()
      if (map.isNotEmpty()) filesHaveChanged(map)
    }

    private fun filesHaveChanged(map: Map<File, VirtualFile>) {
      val changed = map.keys.filter { file ->
        val stamp = if (map[file]!!.isValid) FileStamp.create(myWorkspace.project, CMakeWorkspaceWatcherMyFilesModificationsListenerWatchedFilesChangedFilesHaveChangedClosure1x1(map, file))
        else FileStamp.MISSING
        stamp != myWorkspace.fileStamps[file]
      }
      if (changed.isNotEmpty()) changed(changed, true)
      else LOG.info("CMake files touched, saying the same: ${map.keys.joinToString()}")
    }
  }
}
