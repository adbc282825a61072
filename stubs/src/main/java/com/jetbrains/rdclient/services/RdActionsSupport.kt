// Stand-in for the thin client's action id mapping between frontend and backend (ids are the same unless mapped).
package com.jetbrains.rdclient.services

import java.util.concurrent.ConcurrentHashMap

class RdActionsSupport {
  private val backendToFrontend = ConcurrentHashMap<String, String>()

  fun map(frontendActionId: String, backendActionId: String) {
    backendToFrontend[backendActionId] = frontendActionId
  }

  fun getFrontendActionId(backendActionId: String): String = backendToFrontend[backendActionId] ?: backendActionId

  fun getBackendActionId(frontendActionId: String): String =
    backendToFrontend.entries.firstOrNull { it.value == frontendActionId }?.key ?: frontendActionId

  companion object {
    private val instance = RdActionsSupport()

    @JvmStatic
    fun getInstance(): RdActionsSupport = instance
  }
}
