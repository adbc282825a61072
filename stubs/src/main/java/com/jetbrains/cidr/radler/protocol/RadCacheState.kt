// Stand-in for the product's backend cache state of a project (used by 002 and 016): whether the backend has finished
// its initial cache update, as the backend says in the project's solution model (its radCacheStateModel extension).
package com.jetbrains.cidr.radler.protocol

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rider.protocol.components.SolutionHost

@Service(Service.Level.PROJECT)
class RadCacheState(private val project: Project) {
  @Volatile
  var isInitialUpdateFinished: Boolean = false
    get() = field || backendSaysFinished()

  @Suppress("UNCHECKED_CAST")
  private fun backendSaysFinished(): Boolean {
    val solution = SolutionHost.solutionOf(project) ?: return false
    val model = solution.createdExtensions.firstOrNull { it.first == "radCacheStateModel" }?.second as? RdBindableBase ?: return false
    return (model.bindableChildren.firstOrNull { it.first == "isInitialUpdateFinished" }?.second as? IProperty<Boolean>)?.value == true
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): RadCacheState = project.getService(RadCacheState::class.java)
  }
}
