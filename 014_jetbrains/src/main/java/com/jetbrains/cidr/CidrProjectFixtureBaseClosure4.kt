/*
 * Subscribes to workspace and language-workspace events on busOwner's bus and rechecks readiness
 * after each event that can change it. Every event is logged to the shared list under that list's
 * lock. The first check to find the models ready wins an atomic flag, disconnects and runs the
 * block, so the block runs at most once.
 */
package com.jetbrains.cidr

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.lang.workspace.OCWorkspaceListener
import com.jetbrains.cidr.project.workspace.CidrWorkspace
import com.jetbrains.cidr.project.workspace.CidrWorkspaceListener
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs a block once the project models of [project] are ready, as [fixture] judges them (now, when they already are),
 * and records each workspace state change it sees in [stateChangeLog] on the way.
 */
internal class CidrProjectFixtureBaseClosure4(
  private val fixture: CidrProjectFixtureBase<*>,
  private val project: Project,
  private val busOwner: Project,
  private val stateChangeLog: MutableList<String>,
) {
  /**
   * The connection is tied to disposable; disposing it before readiness stops the waiting, and the
   * block never runs.
   */
  fun waitForInitialization(disposable: Disposable, block: () -> Unit) {
    val done = AtomicBoolean()
    val connection = busOwner.messageBus.connect(disposable)
    fun log(s: String) = synchronized(stateChangeLog) { stateChangeLog.add(s) }
    fun checkReady() {
      // compareAndSet keeps a second event, even on another thread, from running the block again
      // after readiness.
      if (fixture.projectModelsAreReady(project) && done.compareAndSet(false, true)) {
        connection.disconnect()
        block()
      }
    }
    connection.subscribe(CidrWorkspaceListener.TOPIC, object : CidrWorkspaceListener {
      override fun initialized(workspace: CidrWorkspace) {
        log("initialized: ${workspace.javaClass.simpleName}")
        checkReady()
      }

      override fun shutdown(workspace: CidrWorkspace) {
        // Shutdown is logged, but it triggers no readiness check.
        log("shutdown: ${workspace.javaClass.simpleName}")
      }
    })
    connection.subscribe(OCWorkspaceListener.TOPIC, object : OCWorkspaceListener {
      override fun workspaceInitializationFinished(successfully: Boolean) {
        log("language workspace initialized: $successfully")
        checkReady()
      }

      override fun workspaceChanged(event: OCWorkspaceListener.OCWorkspaceEvent) {
        log("language workspace changed")
        checkReady()
      }
    })
    // A direct check after subscribing covers models that were already ready, without missing an
    // event in between.
    checkReady()
  }
}
