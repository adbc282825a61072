// Temporary stand-in for the part of 002's RiderApplicationLoadListener (left out) that gives the application its
// protocol manager on start.
package com.jetbrains.rider.protocol

import com.intellij.ide.ApplicationInitializedListener
import com.intellij.openapi.application.ApplicationManager
import kotlinx.coroutines.CoroutineScope

class ProtocolManagerInstaller : ApplicationInitializedListener {
  override suspend fun execute(asyncScope: CoroutineScope) {
    ApplicationManager.getApplication().putUserData(ProtocolKeys.protocolManagerKey, ProtocolManager())
  }
}
