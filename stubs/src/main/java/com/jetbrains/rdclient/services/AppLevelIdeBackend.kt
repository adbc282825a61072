// Stand-in for the thin client's application-level view of the backend: the backend's id of a frontend action (the
// thin client's action id mapping, RdActionsSupport).
package com.jetbrains.rdclient.services

class AppLevelIdeBackend private constructor() {
  fun getBackendActionId(frontendActionId: String): String = RdActionsSupport.getInstance().getBackendActionId(frontendActionId)

  companion object {
    private val instance = AppLevelIdeBackend()

    @JvmStatic
    fun getInstance(): AppLevelIdeBackend = instance
  }
}
