/*
 * Adds an option to the IDE's invalidate-caches action, labelled with the backend name. Choosing
 * it clears caches in each running backend session and also schedules an invalidation for the next
 * start.
 */
package com.jetbrains.rider.ideaInterop

import com.intellij.ide.caches.CachesInvalidator
import com.intellij.util.application
import com.jetbrains.rider.protocol.ReSharperBackendPresenter
import com.jetbrains.rider.protocol.ReSharperProcessBase
import com.jetbrains.rider.protocol.components.ShellHost
import com.jetbrains.rider.protocol.protocolManager
import com.jetbrains.rider.settings.RdClientDotnetBundle

class RiderCachesInvalidator : CachesInvalidator() {
  override fun getDescription(): String {
    return RdClientDotnetBundle.message("checkbox.resharper.caches.template", ReSharperBackendPresenter.getBackendName())
  }

  override fun invalidateCaches() {
    for (protocol in application.protocolManager.protocolHosts) {
      ShellHost.getInstance(protocol.session).invalidateCaches()
    }

    // Runs after the loop, so the next-start flag is set even when no protocol host is open.
    ReSharperProcessBase.invalidateCachesOnNextRiderStart()
  }
}
