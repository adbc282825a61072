// Stand-in for the platform's recovery actions (File | Cache Recovery): what they apply to and what they report.
package com.intellij.ide.actions.cache

import com.intellij.openapi.project.Project
import java.util.concurrent.CompletableFuture

interface RecoveryScope {
  val project: Project
}

class ProjectRecoveryScope(override val project: Project) : RecoveryScope

/** A problem a recovery action found. */
interface CacheInconsistencyProblem {
  val message: String
}

class AsyncRecoveryResult(val scope: RecoveryScope, val problems: List<CacheInconsistencyProblem>)

interface RecoveryAction {
  val performanceRate: Int

  val presentableName: String

  val actionKey: String

  fun canBeApplied(recoveryScope: RecoveryScope): Boolean = true

  fun perform(recoveryScope: RecoveryScope): CompletableFuture<AsyncRecoveryResult>
}
