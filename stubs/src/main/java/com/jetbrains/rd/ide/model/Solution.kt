// Stand-in for the backend protocol's solution model: the per-solution root that protocol extensions hang from.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty

class Solution() : RdBindableBase() {
  val daemon: DaemonModel = DaemonModel()

  /** The id of the project the solution was opened for, which the backend's copy is sent; empty for a client session's own root. */
  val rdProjectId: IOptProperty<String> = RdOptionalProperty(FrameworkMarshallers.String)
  val projectId: String get() = rdProjectId.valueOrNull ?: ""

  /** How the backend opens the solution; set when the solution is created for a project. */
  lateinit var solutionOpenStrategy: RdSolutionOpenStrategy
    private set

  val solutionProperties: SolutionProperties = SolutionProperties()

  val solutionLifecycle: SolutionLifecycleModel = SolutionLifecycleModel()

  /** Whether the backend has loaded the solution; the backend sets it. */
  val isLoaded: IOptProperty<Boolean> = RdOptionalProperty(FrameworkMarshallers.Bool)

  constructor(projectId: String, solutionOpenStrategy: RdSolutionOpenStrategy) : this() {
    rdProjectId.set(projectId)
    this.solutionOpenStrategy = solutionOpenStrategy
  }

  init {
    bindableChildren.add("projectId" to rdProjectId)
    bindableChildren.add("solutionProperties" to solutionProperties)
    bindableChildren.add("solutionLifecycle" to solutionLifecycle)
    bindableChildren.add("isLoaded" to isLoaded)
  }

  override fun deepClone(): Solution = Solution()
}
