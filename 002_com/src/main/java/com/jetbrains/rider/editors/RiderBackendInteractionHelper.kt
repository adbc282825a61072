/*
 * Tracks, for its owning client app session, whether a sync from the backend is running, and lets
 * callers start such a sync or defer work until it ends. syncFromBackend raises a shared
 * observable flag for exactly as long as the caller's lifetime lives, and releases and vetoes
 * editor suppression first. onSyncFromBackendFinished either runs an action at once or subscribes
 * to that flag and runs the action on its first drop to false. While such a deferred action runs,
 * a guard flag makes syncFromBackend refuse to start.
 */
package com.jetbrains.rider.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.patches.isPatchEngineEnabled

/**
 * A helper service for interacting with the backend, e.g. to run an action
 * after syncing from the backend has finished.
 */
class RiderBackendInteractionHelper(private val session: ClientAppSession) : LifetimedService() {
  /**
   * Set only while a deferred action runs in doAfterSyncFinished; syncFromBackend throws while it
   * is true.
   */
  private var isInAfterFinishedCallback: Boolean = false

  /**
   * Holds a single entry, for the owning session, put in by init, so the non-null lookups below
   * succeed and isAnyGatewaySyncing only sees that entry.
   */
  private val backendToGateway = mutableMapOf<ClientAppSession, StateForBackend>()

  init {
    backendToGateway[session] = StateForBackend()
  }

  companion object {
    private val logger = Logger.getInstance(RiderBackendInteractionHelper::class.java)

    fun getInstance(project: Project): RiderBackendInteractionHelper {
      return getInstance(getFrontendProjectSession(project).appSession)
    }

    fun getInstance(session: ClientAppSession): RiderBackendInteractionHelper {
      return session.service<RiderBackendInteractionHelper>()
    }
  }

  /**
   * Returns true if syncing from the backend is in progress now;
   * returns false otherwise.
   */
  fun isSyncFromBackendInProgress(file: VirtualFile?): Boolean = isSyncFromBackendInProgress()

  fun isSyncFromBackendInProgress(): Boolean {
    val o = backendToGateway[session]!!
    return o.syncFromBackendInProgress.value
  }

  fun isAnyGatewaySyncing(): Boolean {
    return backendToGateway.values.any { it.syncFromBackendInProgress.value }
  }

  @RequiresEdt
  fun syncFromBackend(lifetime: Lifetime): Boolean {
    // With the patch engine on, reports success without touching the flag or any editor
    // suppressor.
    if (isPatchEngineEnabled) {
      return true
    }

    if (isInAfterFinishedCallback) {
      throw IllegalArgumentException("Cannot use this api while executing afterFinished callback. Try to use 'callSynchronously'")
    }
    val gateway = backendToGateway[session]!!
    // A sync already in progress makes this return false instead of opening a second bracket on
    // the same flag.
    if (gateway.syncFromBackendInProgress.value) return false
    // bracket runs the first block now and the second when lifetime terminates, so the flag is
    // true exactly for the lifetime's span.
    lifetime.bracket({
      logger.trace("Begin syncing from backend...")

      // Release pending frontend changes and veto editor suppression while syncing
      val projectSessions = session.getProjectSessions().singleOrNull()
      // Suppression is handled only when the app session has exactly one project session; with
      // zero or several, singleOrNull yields null and this step is skipped.
      if (projectSessions != null) {
        val editorSuppressor = LastFocusedEditorSuppressor.getInstance(projectSessions)
        val success = editorSuppressor.forceReleaseSuppressionForLastFocusedEditor("Release all frontend changes before syncing the backend")
        if (!success) {
          // Thrown before the flag is set, so a failed release leaves the state reporting no sync.
          throw IllegalStateException("Can't release editor suppression.")
        }
        editorSuppressor.vetoSuppression(lifetime, "Syncing from backend")
      }

      gateway.syncFromBackendInProgress.value = true
    }, {
      gateway.syncFromBackendInProgress.value = false
      logger.trace("Syncing from backend has finished.")
    })
    return true
  }

  private fun doAfterSyncFinished(gatewayForBackend: StateForBackend, lifetime: Lifetime, action: () -> Unit) {
    // Callers must only defer while a sync is running; onSyncFromBackendFinished checks this
    // first.
    require(gatewayForBackend.syncFromBackendInProgress.value)
    // The nested lifetime scopes the subscription, so it also ends if the caller's lifetime ends
    // before the sync does.
    val definition = lifetime.createNested()
    // Make action happen only after syncing from backend
    gatewayForBackend.syncFromBackendInProgress.advise(definition.lifetime) {
      // Only a false value runs the action.
      if (!it) {
        // Ending the subscription first makes the action run once, even if the flag is raised and
        // dropped again later.
        definition.terminate()
        // A fresh lifetime vetoes editor suppression in every project session only while the
        // action runs, and the outer finally ends it even if the action throws.
        val def = LifetimeDefinition()
        try {
          val lt = def.lifetime
          for (it in session.getProjectSessions()) {
            val editorSuppressor = LastFocusedEditorSuppressor.getInstance(it)
            editorSuppressor.vetoSuppression(lt, "doAfterSyncFinished")
          }
          try {
            isInAfterFinishedCallback = true
            action()
          } finally {
            isInAfterFinishedCallback = false
          }
        } finally {
          def.terminate()
        }
      }
    }
  }

  fun onSyncFromBackendFinished(lifetime: Lifetime, action: () -> Unit) {
    val gatewayForBackend = backendToGateway[session]
    // With no state for the session, the action runs right away.
    if (gatewayForBackend == null) {
      action()
      return
    }
    if (!gatewayForBackend.syncFromBackendInProgress.value) {
      action()
    } else {
      doAfterSyncFinished(gatewayForBackend, lifetime, action)
    }
  }
}
