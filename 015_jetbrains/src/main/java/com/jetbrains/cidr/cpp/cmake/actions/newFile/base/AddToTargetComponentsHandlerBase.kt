/*
 * Adds newly created files to every target the component manager has selected, but only when the
 * manager's add-to-target flag is on, then launches an overridable suspend callback in the
 * project's coroutine scope. The handler is a disposable that owns the manager it builds.
 */
package com.jetbrains.cidr.cpp.cmake.actions.newFile.base

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.CheckedDisposable
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.concurrency.annotations.RequiresWriteLock
import kotlinx.coroutines.launch

abstract class AddToTargetComponentsHandlerBase<Manager : AddToTargetComponentsManagerBase<*, *>>(
  protected var project: Project
) : CheckedDisposable by Disposer.newCheckedDisposable() {

  /**
   * createManager runs during base-class construction, before any subclass properties are
   * initialized.
   */
  val componentManager: Manager = createManager()

  init {
    Disposer.register(this, componentManager)
  }

  protected abstract fun createManager(): Manager

  @RequiresWriteLock
  fun handleNewFiles(files: List<VirtualFile>): Boolean {
    // The flag is returned even when no targets are selected, so true does not guarantee files
    // were added.
    val addToTarget = componentManager.addToTarget.get()
    if (addToTarget && componentManager.selectedTargets.get().isNotEmpty()) {
      componentManager.selectedTargets.get().forEach { target -> target.addFiles(files) }
      // The callback is launched rather than awaited, so handleNewFiles returns without waiting
      // for it.
      project.service<ScopeService>().coroutineScope.launch {
        filesAddedCallback()
      }
    }
    return addToTarget
  }

  open suspend fun filesAddedCallback() {}
}
