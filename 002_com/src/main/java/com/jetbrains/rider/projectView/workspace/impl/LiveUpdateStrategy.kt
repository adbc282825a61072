/*
 * Batches project-model work for a live workspace. Callers queue storage updaters, ready callbacks
 * and entity ids to refresh under stateLock, and each addition emits a request into a one-slot
 * shared flow. A coroutine started in init collects that flow with collectLatest, which cancels a
 * block still running when a newer value arrives. performUpdate drains all three queues in one
 * locked step and passes the copies to performUpdateOn.
 */
package com.jetbrains.rider.projectView.workspace.impl

import com.intellij.openapi.project.Project
import com.intellij.platform.workspace.storage.MutableEntityStorage
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class LiveUpdateStrategy(private val project: Project, coroutineScope: CoroutineScope) : UpdateStrategy {
  private val updateQueue = mutableListOf<MutableEntityStorage.() -> Unit>()
  private val actionsOnReady = mutableListOf<() -> Unit>()
  private val refreshEntities = hashSetOf<Int>()
  internal var updateCookie = false
  private var updatingNow = false
  internal val stateLock = Object()

  /**
   * One replayed slot, no extra buffer and DROP_OLDEST make tryEmit always succeed, so the check
   * calls never fail; requests made before collection collapse into the latest one.
   */
  private val updateRequests = MutableSharedFlow<Long>(1, 0, BufferOverflow.DROP_OLDEST)

  init {
    coroutineScope.launch { updateRequests.collectLatest(LiveUpdateStrategyClosure1x1(this@LiveUpdateStrategy, coroutineScope)) }
  }

  override fun isReady(): Boolean {
    synchronized(stateLock) {
      // True only with no cookie set, no update running and all three queues empty.
      return !updateCookie && !updatingNow && updateQueue.isEmpty() && actionsOnReady.isEmpty() && refreshEntities.isEmpty()
    }
  }

  override fun refresh(id: Int?) {
    synchronized(stateLock) {
      when {
        // A null id is stored as SOLUTION_ENTITY_REF; the set collapses duplicate ids.
        id == null -> refreshEntities.add(WorkspaceModelUpdater.SOLUTION_ENTITY_REF)
        else -> refreshEntities.add(id)
      }

      requestUpdate()
    }
  }

  override fun updateCookie(cookie: Boolean) {
    synchronized(stateLock) {
      // While the cookie is true requestUpdate emits nothing, so work piles up; setting it back to
      // false emits a request covering everything queued meanwhile.
      updateCookie = cookie
      requestUpdate()
    }
  }

  override fun updateProjectModel(updater: MutableEntityStorage.() -> Unit) {
    synchronized(stateLock) {
      updateQueue += updater
      requestUpdate()
    }
  }

  override fun doWhenReady(action: () -> Unit) {
    synchronized(stateLock) {
      actionsOnReady += action
      requestUpdate()
    }
  }

  override fun processEventsIfPossible() {
    // Emits even while updateCookie is set, unlike requestUpdate.
    check(updateRequests.tryEmit(0L))
  }

  override fun dump(): String {
    synchronized(stateLock) {
      return "LiveUpdateStrategy: updateCookie=$updateCookie updatingNow=$updatingNow updateQueue=${updateQueue.size} actionsOnReady=${actionsOnReady.size} refreshEntities=${refreshEntities}"
    }
  }

  private fun requestUpdate() {
    if (updateCookie) return
    check(updateRequests.tryEmit(100L))
  }

  internal suspend fun performUpdate() {
    LOG.trace("LiveUpdateStrategy.performUpdate")
    val (updateQueueCopy, actionsOnReadyCopy, refreshEntitiesCopy) = synchronized(stateLock) {
      // Set in the same lock that drains the queues, so isReady never sees empty queues while this
      // batch is still in flight.
      updatingNow = true
      val queue = updateQueue.toList().also { updateQueue.clear() }
      val actions = actionsOnReady.toList().also { actionsOnReady.clear() }
      val entities = refreshEntities.toHashSet().also { refreshEntities.clear() }
      Triple(queue, actions, entities)
    }
    try {
      performUpdateOn(project, updateQueueCopy, actionsOnReadyCopy, refreshEntitiesCopy)
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Exception) {
      LOG.error(e)
    }
    finally {
      // Cleared on every exit path, otherwise isReady would stay false for good.
      synchronized(stateLock) {
        updatingNow = false
      }
    }
  }
}
