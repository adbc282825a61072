/*
 * A project-level service that answers entry-point queries by passing them to
 * RadExternalSymbolsProvider, and forwards resolve-references notifications from the
 * RadSymbolsModel protocol to in-process listeners. When that model extension is created,
 * RadSymbolsModelExtListener installs a handler on each of its two notification signals. Each
 * handler looks up this service for the session's project and calls every listener in the matching
 * list. Listeners are registered with a Lifetime and are removed when it terminates.
 */
package com.jetbrains.cidr.radler.protocol

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.setSuspend
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.RadResolveReferencesProgressParams
import com.jetbrains.rider.model.RadResolveReferencesWorkAmountParams
import com.jetbrains.rider.model.RadSymbolsModel
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers

@Service(Service.Level.PROJECT)
class RadSymbolsHost(private val project: Project) : LifetimedService() {
  fun hasEntryPoint(file: PsiFile): Boolean {
    // A null answer from the provider is treated as false, and the two queries below do the same.
    return RadExternalSymbolsProvider.hasEntryPoint(file) ?: false
  }

  fun isInEntryPoint(file: VirtualFile, offset: Int): Boolean {
    return RadExternalSymbolsProvider.isInEntryPoint(project, file, offset) ?: false
  }

  fun isEntryPointOffset(file: VirtualFile, offset: Int): Boolean {
    return RadExternalSymbolsProvider.isEntryPointOffset(project, file, offset) ?: false
  }

  /**
   * Copy-on-write lets dispatch on Dispatchers.Default iterate over a snapshot while listeners are
   * added or removed from other threads without locking.
   */
  private val myResolveReferencesWorkAmountListeners = CopyOnWriteArrayList<(RadResolveReferencesWorkAmountParams) -> Unit>()

  fun addResolveReferencesWorkAmountListener(lifetime: Lifetime, listener: (RadResolveReferencesWorkAmountParams) -> Unit) {
    myResolveReferencesWorkAmountListeners.add(listener)
    // Removal is tied to the caller's lifetime, so callers never unregister explicitly.
    lifetime.onTermination {
      myResolveReferencesWorkAmountListeners.remove(listener)
    }
  }

  private val myResolveReferencesProgressListeners = CopyOnWriteArrayList<(RadResolveReferencesProgressParams) -> Unit>()

  fun addResolveReferencesProgressListener(lifetime: Lifetime, listener: (RadResolveReferencesProgressParams) -> Unit) {
    myResolveReferencesProgressListeners.add(listener)
    lifetime.onTermination {
      myResolveReferencesProgressListeners.remove(listener)
    }
  }

  companion object {
    fun getInstance(project: Project) = project.service<RadSymbolsHost>()
  }

  class RadSymbolsModelExtListener : SolutionExtListener<RadSymbolsModel> {
    override fun extensionCreated(lifetime: Lifetime, session: ClientProjectSession, model: RadSymbolsModel) {
      // Handlers run on Dispatchers.Default and look up the service per message through the
      // session's project.
      model.notifyResolveReferencesWorkAmount.setSuspend(Dispatchers.Default) { _, params ->
        for (it in getInstance(session.project).myResolveReferencesWorkAmountListeners) {
          it(params)
        }
      }

      model.notifyResolveReferencesProgress.setSuspend(Dispatchers.Default) { _, params ->
        for (it in getInstance(session.project).myResolveReferencesProgressListeners) {
          it(params)
        }
      }
    }
  }
}
