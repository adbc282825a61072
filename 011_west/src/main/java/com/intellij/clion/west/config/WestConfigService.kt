/*
 * Keeps the latest west config state and tells the project message bus about each change, passing
 * both the old and new maps. changeState swaps the state under a lock and publishes to
 * WestConfigListener.TOPIC; only ON_SAVE changes are also counted in usage statistics.
 * LoadDependency is a FutureProvider<ReloadFlag> that runs on this service's coroutine scope. Once
 * per project it marks the west config file as INI, then installs the file listener and returns
 * RELOAD_ONLY_WHEN_CHANGED.
 */
package com.intellij.clion.west.config

import com.intellij.clion.west.WestProjectPathService
import com.intellij.ide.util.runOnceForProject
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.file.exclude.OverrideFileTypeManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFileManager
import com.jetbrains.cidr.cpp.cmake.workspace.FutureProvider
import com.jetbrains.cidr.cpp.cmake.workspace.ReloadFlag
import ini4idea.file.IniFileType
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.future.future
import kotlinx.coroutines.withContext

private val LOGGER = Logger.getInstance(WestConfigService::class.java)

private const val ID = "west.config.association.type.startup.service"

@Service(Service.Level.PROJECT)
class WestConfigService(private val project: Project, private val coroutineScope: CoroutineScope) : Disposable.Default {

  /**
   * Guards currentState so that reading the old value, replacing it and publishing happen as one
   * step per call.
   */
  private val stateLock = ReentrantLock()
  private var currentState: State = emptyMap()

  /**
   * Publishing happens inside the lock, so concurrent calls are serialized and each listener sees
   * as oldState exactly the map set by the previous call.
   */
  fun changeState(map: State, changeType: WestConfigListener.ChangeType) = stateLock.withLock {
    if (changeType == WestConfigListener.ChangeType.ON_SAVE) {
      WestConfigUsagesCollector.configChanged.log(project)
    }
    val oldState = currentState
    currentState = map
    project.messageBus.syncPublisher(WestConfigListener.TOPIC).configChanged(oldState, currentState, changeType)
  }

  companion object {
    fun getInstance(project: Project): WestConfigService = project.service()
  }

  class LoadDependency : FutureProvider<ReloadFlag> {

    override fun getFuture(project: Project) = getInstance(project).coroutineScope.future {
      // Set correct file type on EDT
      runOnceForProject(project, ID) {
        // If there is no config path, or the local file system has no file for it, the file type
        // override is skipped and the listener below is still installed.
        val config = WestProjectPathService.getInstance(project).getWestConfigPath() ?: return@runOnceForProject
        val westConfigVirtualFile = LocalFileSystem.getInstance().findFileByNioFile(config) ?: return@runOnceForProject

        // The file type override is applied on the EDT, while the lookups above run on the
        // coroutine scope's dispatcher.
        withContext(Dispatchers.EDT) {
          OverrideFileTypeManager.getInstance().addFile(westConfigVirtualFile, IniFileType)
        }
      }

      LOGGER.info("Installing West Config listener")
      WestConfigFileVfsListener(project).also {
        // The service is the parent disposable, so the listener is removed when the service is
        // disposed.
        VirtualFileManager.getInstance().addAsyncFileListener(it, getInstance(project))
      }.alert(WestConfigListener.ChangeType.ON_START)

      // The future completes with this flag only after the listener is registered and has been
      // called with ON_START.
      ReloadFlag.RELOAD_ONLY_WHEN_CHANGED
    }
  }
}
