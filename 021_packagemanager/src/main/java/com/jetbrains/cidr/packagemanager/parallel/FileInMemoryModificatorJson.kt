/*
 * Keeps a JSON object file and an in-memory ObjectNode in sync. Setting state updates the node,
 * notifies subscribers and queues a background write, while file-system events on the path queue a
 * background reload that notifies subscribers but writes nothing back. Operations built by
 * addWriteOperation and addSlowReadOperation run under one lock. Each creates the file from
 * defaultContains if it is missing, loads it, and passes the node to the caller's function; write
 * operations then store the node back through state.
 */
package com.jetbrains.cidr.packagemanager.parallel

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.util.DefaultPrettyPrinter
import com.fasterxml.jackson.databind.JsonMappingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.newvfs.BulkFileListener
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent
import com.intellij.openapi.vfs.newvfs.events.VFileCopyEvent
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.calling.CallEngineStatus
import com.jetbrains.cidr.packagemanager.calling.TaskBuilder
import com.jetbrains.cidr.packagemanager.calling.VcpkgExecutionFail
import com.jetbrains.cidr.packagemanager.utils.JsonUtils
import java.io.IOException
import java.nio.file.Path
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.io.path.bufferedWriter
import kotlin.io.path.deleteIfExists
import kotlin.io.path.notExists
import kotlin.io.path.readText

abstract class FileInMemoryModificatorJson(
  val project: Project,
  val path: Path,
) {
  
  /**
   * Called from afterChange with each new value, so callbacks run on whichever thread sets
   * stateField, including background reload tasks.
   */
  private val subscribers = mutableListOf<(ObjectNode?) -> Unit>()
  /**
   * Only operations built by addAbstractOperation hold this lock; the tasks queued by launchRead
   * and launchWrite run without it.
   */
  private val fileLock = ReentrantLock()
  val objectMapper = ObjectMapper()
  /**
   * afterChange fires on every set: from the state setter, from getReadyPathWithCreating and from
   * launchRead.
   */
  private var stateField: AtomicProperty<ObjectNode?> = AtomicProperty<ObjectNode?>(null).apply {
    afterChange { newValue -> 
      subscribers.forEach { it(newValue) } 
    }
  }
  
  /**
   * Returns null when no default contents can be produced; the file is then not created.
   */
  abstract fun defaultContains(indicator : ProgressIndicator): ObjectNode?
  
  var state : ObjectNode? 
    get() = stateField.get()
    set(newValue) {
      stateField.set(newValue)
      // The write is only queued here; it reads stateField when it runs, so it saves whatever
      // value is current at that moment.
      launchWrite()
    }
  
  @RequiresBackgroundThread
  protected fun loadNodeFromFile() : ObjectNode? {
    return try {
      // A missing file makes readText throw an IOException, so a missing file gives null, just
      // like unreadable or invalid JSON.
      JsonUtils.safeObjectNode(objectMapper.readTree(path.readText()))
    } 
    catch (_: IOException) { null }
    catch (_: JsonProcessingException) { null }
    catch (_: JsonMappingException) { null }
  }
  
  @RequiresBackgroundThread
  protected fun saveNodeToFile(node: ObjectNode?) {
    if (node == null) {
      // A null state removes the file rather than writing empty contents.
      path.deleteIfExists()
    }
    else {
      path.bufferedWriter().use {
        objectMapper.writer(DefaultPrettyPrinter()).writeValue(it, node)
      }
    }
    // Lets the IDE's virtual file system see the new contents; a change event for this path would
    // queue a reload through the listener set up in init.
    LocalFileSystem.getInstance().refreshIoFiles(listOf(path.toFile()))
  }
  
  /**
   * Callbacks are kept for the object's lifetime; there is no way to remove them.
   */
  fun subscribe(operation: (ObjectNode?) -> Unit) = subscribers.add(operation)
  
  @RequiresBackgroundThread
  fun getReadyPathWithCreating(indicator: ProgressIndicator): Path? {
    // When called from addAbstractOperation, fileLock is held, so two operations cannot both
    // create the file.
    val justCreated = path.notExists()
    if (justCreated) {
      // The default contents are produced before the file is created, so no empty file is left when there are none
      val newContains = defaultContains(indicator)
      val successfullyCreated = newContains != null && path.bufferedWriter().use {
        objectMapper.writer(DefaultPrettyPrinter()).writeValue(it, newContains)
        return@use true
      }
      // A null default creates no file, and null is returned so callers report that
      // the file could not be created.
      if (!successfullyCreated) return null
    }
    // Uses stateField directly so loading from disk notifies subscribers without queueing a write
    // back to the file. A present in-memory state is kept, since it may hold changes not yet saved.
    if (justCreated || stateField.get() == null) stateField.set(loadNodeFromFile())
    return path
  }
  
  /**
   * Reads the in-memory node, not the disk, so edits not yet written are visible to the next
   * operation.
   */
  private fun loadNode(): ObjectNode? = state
  
  /**
   * Goes through the state setter, so every write operation also notifies subscribers and queues a
   * background write.
   */
  private fun saveNode(node: ObjectNode?) { state = node }
  
  /**
   * Inside the lock, it first makes sure the file exists, then takes the in-memory node. Either
   * failure returns an error status, and withLock still releases the lock on that early return.
   * The operation receives the same ObjectNode instance that state holds, not a copy made here.
   */
  private fun<RESULT> addAbstractOperation(
    localizedMessage: String,
    operation: (ObjectNode) -> RESULT,
  ): TaskBuilder<RESULT> = TaskBuilder.TaskBuilderInfo.taskBuilder(project, localizedMessage).task { indicator ->
    val result = fileLock.withLock {
      val readyPath = getReadyPathWithCreating(indicator)
      if (readyPath == null) return@task CallEngineStatus<RESULT>(error = VcpkgExecutionFail(
        output = PackageManagerBundle.message("manifest.manager.unable.to.create.file", path.toString()),
        PackageManagerBundle.message("manifest.manager.unable.to.create.file", path.toString()))
      )
      // state is null here when the file held no readable JSON object, for example after a failed
      // parse.
      val mainNode = loadNode() ?: return@task CallEngineStatus<RESULT>(error = VcpkgExecutionFail(
        output = PackageManagerBundle.message("json.file.modificator.error.read.json", readyPath.fileName),
        PackageManagerBundle.message("json.file.modificator.error.read.json", readyPath.fileName)
      ))
      
      operation(mainNode)
    }
    CallEngineStatus(result)
  }

  /**
   * adding edits the node in place; assigning the same node back to state is what queues the write
   * to disk.
   */
  fun<RESULT> addWriteOperation(adding: (ObjectNode) -> RESULT) = addAbstractOperation(
    PackageManagerBundle.message("json.file.modificator.update", path.fileName)
  ) { mainNode ->
    adding(mainNode).also { saveNode(mainNode) }
  }
  
  /**
   * No saveNode call, so nothing is written back after reading.
   */
  fun<RESULT> addSlowReadOperation(reading: (ObjectNode) -> RESULT) = addAbstractOperation(
    PackageManagerBundle.message("json.file.modificator.read", path.fileName),
    operation = reading
  )
  
  private fun launchRead() {
    object : Task.Backgroundable(
      project,
      PackageManagerBundle.message("json.file.modificator.read", path.fileName)
    ) {
      override fun run(indicator: ProgressIndicator) {
        // Replaces the in-memory node with the disk contents without writing, so edits not yet
        // written are overwritten by the file.
        stateField.set(loadNodeFromFile())
      }
    }.queue()
  }
  private fun launchWrite() {
    object : Task.Backgroundable(
      project,
      PackageManagerBundle.message("json.file.modificator.write", path.fileName)
    ) {
      override fun run(indicator: ProgressIndicator) {
        // Several queued writes may each save the same latest value.
        saveNodeToFile(stateField.get())
      }
    }.queue()
  }
  
  // null when the string is not a valid path
  private fun getSafePath(string: String) = string.runCatching { Path.of(this) }.getOrNull()
  
  init {
    // Events are matched by comparing the event's path, converted with getSafePath, against path
    // using Path equality.
    project.messageBus.connect().subscribe(VirtualFileManager.VFS_CHANGES, object : BulkFileListener {
      override fun after(events: MutableList<out VFileEvent>) = events.forEach { fileEvent ->
        when (fileEvent) {
          is VFileContentChangeEvent -> if (getSafePath(fileEvent.file.path) == path) {
            launchRead()
          }
          is VFileCopyEvent -> if (fileEvent.findCreatedFile()?.path?.let { getSafePath(it) } == path) {
            launchRead()
          }
          is VFileCreateEvent -> if (fileEvent.file?.path?.let { getSafePath(it) } == path) {
            launchRead()
          }
          is VFileDeleteEvent -> if (getSafePath(fileEvent.file.path) == path) {
            launchRead()
          }
          is VFileMoveEvent -> if (getSafePath(fileEvent.oldPath) == path || getSafePath(fileEvent.newPath) == path) {
            launchRead()
          }
          is VFilePropertyChangeEvent -> {
            // Because && binds tighter than ||, any property change whose newPath equals path
            // triggers a reload, whether or not it is a rename.
            val somethingNameChanged = fileEvent.isRename && ((getSafePath(fileEvent.oldPath) == path))
                                       ||
                                       (getSafePath(fileEvent.newPath) == path)
            if (somethingNameChanged) {
              launchRead()
            }
          }
        }
      }
    })
    
    // The first load is queued in the background, so state stays null until it finishes.
    launchRead()
  }
}
