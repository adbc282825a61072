// Stand-in for the product's backend cache state of a project (used by 002 and 016): whether the backend has finished
// its initial cache update.
package com.jetbrains.cidr.radler.protocol

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project

@Service(Service.Level.PROJECT)
class RadCacheState {
  @Volatile
  var isInitialUpdateFinished: Boolean = false

  companion object {
    @JvmStatic
    fun getInstance(project: Project): RadCacheState = project.getService(RadCacheState::class.java)
  }
}
