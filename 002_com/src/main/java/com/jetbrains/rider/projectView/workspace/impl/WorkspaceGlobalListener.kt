/*
 * Test-only global registry of listeners told when a project's cached or synchronized workspace
 * model is ready, plus a flag tests set to hold back final synchronization. Listeners stay
 * registered for the lifetime given at registration. fireEvents runs an action on each of them on
 * the dispatch thread.
 */
package com.jetbrains.rider.projectView.workspace.impl

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.project.Project
import com.intellij.util.application
import com.jetbrains.rd.util.lifetime.Lifetime
import org.jetbrains.annotations.TestOnly
import java.util.concurrent.CancellationException

@TestOnly
object WorkspaceGlobalListener {

   interface Listener {
        fun cachedModelReady(project: Project) {}

        fun syncModelReady(project: Project) {}
    }
    private val logger = Logger.getInstance(WorkspaceGlobalListener::class.java)
    private val globalListeners = mutableListOf<Listener>()
    /**
     * Changed only through pauseFinalSynchronization; outside code can read it but not set it.
     */
    var syncProhibited: Boolean = false
        private set
    fun registerGlobalListener(lifetime: Lifetime, listener: Listener) {
        synchronized(globalListeners) { globalListeners.add(listener) }
        lifetime.onTermination { synchronized(globalListeners) { globalListeners.remove(listener) } }
    }

    fun pauseFinalSynchronization(lifetime: Lifetime) {
        syncProhibited = true
        lifetime.onTermination { syncProhibited = false }
    }

    fun fireEvents(action: (Listener) -> Unit) {
        application.assertIsDispatchThread()
        // A copy is taken under the lock, so listeners may register or unregister during dispatch
        // without disturbing the iteration.
        synchronized(globalListeners) { globalListeners.toList() }.forEach {
            // A failing listener does not stop the others; its failure is logged, cancellation is rethrown
            try {
                action(it)
            }
            catch (e: ProcessCanceledException) {
                throw e
            }
            catch (e: CancellationException) {
                throw e
            }
            catch (e: Throwable) {
                logger.warn(e)
            }
        }
    }
}
