package com.jetbrains.rider.projectView.workspace.impl

import com.intellij.openapi.components.Service
import java.util.concurrent.ConcurrentHashMap

/** What the user's own part of the workspace model holds: the folders the user attached to the solution. */
@Service(Service.Level.PROJECT)
class WorkspaceUserModelUpdaterInfo {
  private val attachedFolders = ConcurrentHashMap.newKeySet<String>()

  fun attachFolder(path: String) {
    attachedFolders.add(path)
  }

  fun getAttachedFoldersCount(): Int = attachedFolders.size
}
