package com.jetbrains.rider.actions

import kotlinx.coroutines.CompletableDeferred

/** The continuation of a caller of a backend action's execution: it resumes once the action session has finished. */
internal class RdClientActionPresentationUpdateHostExecuteClosure1x1(private val actionDeferred: CompletableDeferred<Unit>) : suspend () -> Unit {
  override suspend fun invoke() = actionDeferred.await()
}
