// Stand-in for the backend protocol's solution model: the per-solution root that protocol extensions hang from.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.base.RdBindableBase

class Solution() : RdBindableBase() {
  val daemon: DaemonModel = DaemonModel()

  /** The id of the project the solution was opened for; empty for a client session's own root. */
  var projectId: String = ""
    private set

  /** How the backend opens the solution; set when the solution is created for a project. */
  lateinit var solutionOpenStrategy: RdSolutionOpenStrategy
    private set

  val solutionProperties: SolutionProperties = SolutionProperties()

  val solutionLifecycle: SolutionLifecycleModel = SolutionLifecycleModel()

  constructor(projectId: String, solutionOpenStrategy: RdSolutionOpenStrategy) : this() {
    this.projectId = projectId
    this.solutionOpenStrategy = solutionOpenStrategy
  }

  override fun deepClone(): Solution = Solution()
}
