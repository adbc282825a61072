package com.jetbrains.rider.projectView.workspace.impl

import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.jetbrains.rider.projectView.workspace.ProjectModelEntity

/**
 * The strategy until the backend's first sync: its entities are collected in [initialBuilder], which the sync puts in
 * the workspace model; nothing is shown before, so refreshes wait for the sync, and so do the actions on ready.
 */
internal class InitialUpdateStrategy : UpdateStrategy {
  val initialBuilder: MutableEntityStorage = MutableEntityStorage.create()
  val actionsOnReady = mutableListOf<() -> Unit>()

  override fun isReady(): Boolean = false

  override fun refresh(id: Int?) {}

  override fun updateCookie(cookie: Boolean) {}

  override fun updateProjectModel(updater: (MutableEntityStorage) -> Unit) = updater(initialBuilder)

  override fun doWhenReady(action: () -> Unit) {
    actionsOnReady += action
  }

  override fun processEventsIfPossible() {}

  override fun dump(): String =
    "InitialUpdateStrategy: entities=${initialBuilder.entities(ProjectModelEntity::class.java).count()} actionsOnReady=${actionsOnReady.size}"
}
