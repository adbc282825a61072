package com.jetbrains.rider.projectView.workspace.impl

import com.intellij.platform.workspace.storage.MutableEntityStorage

/** The update of a workspace model's builder that an attempt of updateWorkspaceModelSuspending runs. */
internal class ProjectModelEntityBuilderUpdateWorkspaceModelSuspendingClosure2x1(private val action: (MutableEntityStorage) -> Unit) : suspend (MutableEntityStorage) -> Unit {
  override suspend fun invoke(builder: MutableEntityStorage) = action(builder)
}
