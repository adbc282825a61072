/*
 * Keeps a single backend per path in a cache and batches disk writes. Each modification schedules
 * a throttled task that forces every cached backend to disk. Closing any project flushes at once.
 * Test helpers can check whether all cached backends are closed and can close them all.
 */
@file:JvmName("ModelEntityStoragePersistentBackendKt")

package com.intellij.database.model

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectCloseListener
import com.intellij.openapi.util.Disposer
import com.intellij.util.containers.CollectionFactory
import java.io.IOException
import java.nio.file.Path
import org.jetbrains.annotations.TestOnly

internal val ourFlusher = ModelEntityStorageFlusher()
internal val logger = Logger.getInstance(ModelEntityStoragePersistentBackend::class.java)

@TestOnly fun allStoragesAreClosed() = ourFlusher.allStoragesAreClosed()
@TestOnly fun closeAll() = ourFlusher.closeAll()
@Throws(IOException::class)
fun create(path: Path): ModelEntityStoragePersistentBackend = ourFlusher.create(path)

internal class ModelEntityStorageFlusher {

  // Weak values let unused backends be collected, after which their finalizer closes them.
  private val cache = CollectionFactory.createConcurrentWeakValueMap<Path, ModelEntityStoragePersistentBackend>()
  private val throttle = ThrottledTask { flush() }

  init {
    ApplicationManager.getApplication().messageBus.also { bus ->
      Disposer.register(bus, throttle)
      bus.connect().subscribe(ProjectCloseListener.TOPIC, object : ProjectCloseListener {
        override fun projectClosed(project: Project) {
          throttle.flush()
        }
      })
    }
  }

  @Throws(IOException::class)
  fun create(path: Path): ModelEntityStoragePersistentBackend = cache.computeIfAbsent(path) { ModelEntityStoragePersistentBackend(it) }

  private fun flush() {
    for (backend in cache.values) {
      backend.force()
    }
  }
  fun modified() {
    throttle.schedule()
  }

  fun allStoragesAreClosed(): Boolean = cache.values.all { it.isClosed }
  fun closeAll() {
    for (backend in cache.values) {
      // Shelved backends stay in the cache and reopen on their next access.
      backend.shelve()
    }
  }
}
