package com.jetbrains.rider.ideaInterop.vfs

import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.LocalFileSystem
import java.io.File
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executors

/**
 * Warms the VFS for the roots the backend asks to watch: each root that will be watched is found and refreshed (with its
 * subfolders when recursive) on a background thread, so the VFS knows its files before their changes come. The worker
 * starts with [startup] or the first root; the queue is ready when no root waits.
 */
class VfsWarmQueue(private val project: Project, private val filter: VfsWatchRootFilter, parentDisposable: Disposable) {
  private val queue = ConcurrentLinkedQueue<Pair<File, Boolean>>()
  private val worker = lazy { Executors.newSingleThreadExecutor { Thread(it, "VFS warm queue").apply { isDaemon = true } } }

  init {
    Disposer.register(parentDisposable) { if (worker.isInitialized()) worker.value.shutdownNow() }
  }

  val isReady: Boolean
    get() = queue.isEmpty()

  fun startup() {
    worker.value
  }

  fun enqueue(file: File, isRecursive: Boolean) {
    queue.add(file to isRecursive)
    worker.value.execute(::warm)
  }

  private fun warm() {
    val (file, isRecursive) = queue.peek() ?: return
    try {
      if (!project.isDisposed && filter.shouldWatch(file)) {
        LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file)?.refresh(false, isRecursive)
      }
    }
    catch (e: Exception) {
      logger.warn("Cannot warm $file", e)
    }
    finally {
      queue.remove()
    }
  }

  companion object {
    private val logger = Logger.getInstance(VfsWarmQueue::class.java)
  }
}
