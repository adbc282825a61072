package com.intellij.clion.west

import com.intellij.clion.west.CMakeWestChangeProjectRootActivity.RollbackProjectRootAction
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope

// The block the start-up activity launches once the CMake workspace is ready.
internal class CMakeWestChangeProjectRootActivityExecuteClosure2x1(private val project: Project) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) = executeWestProjectRoot(project)
}

// The block the rollback action launches on the EDT.
internal class CMakeWestChangeProjectRootActivityRollbackProjectRootActionActionPerformedClosure(
  private val project: Project,
  private val action: RollbackProjectRootAction,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) = rollbackActionPerformed(project, action)
}
