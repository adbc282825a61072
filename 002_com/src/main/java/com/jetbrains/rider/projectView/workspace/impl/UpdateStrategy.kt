package com.jetbrains.rider.projectView.workspace.impl

import com.intellij.platform.workspace.storage.MutableEntityStorage

/** How [WorkspaceModelUpdater] applies the backend's project-model requests: before the first sync, then live. */
internal interface UpdateStrategy {
  fun isReady(): Boolean
  fun refresh(id: Int?)
  fun updateCookie(cookie: Boolean)
  fun updateProjectModel(updater: (MutableEntityStorage) -> Unit)
  fun doWhenReady(action: () -> Unit)
  fun processEventsIfPossible()
  fun dump(): String
}
