// Stand-in for the backend protocol's extension of a solution with the statuses its project-model view shows (generated):
// whether the solution is in sync, and each project's status by its project-model id.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdMap
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rd.util.reactive.IProperty

class ProjectModelViewStatuses : RdBindableBase() {
  private val _solutionSyncStatus: RdProperty<Boolean> = RdProperty(true, FrameworkMarshallers.Bool)
  private val _projectStatuses: RdMap<Int, RdProjectStatus> = RdMap(FrameworkMarshallers.Int, RdProjectStatus)

  val solutionSyncStatus: IProperty<Boolean> get() = _solutionSyncStatus
  val projectStatuses: IMutableViewableMap<Int, RdProjectStatus> get() = _projectStatuses

  init {
    bindableChildren.add("solutionSyncStatus" to _solutionSyncStatus)
    bindableChildren.add("projectStatuses" to _projectStatuses)
  }

  override fun deepClone(): ProjectModelViewStatuses = ProjectModelViewStatuses()
}

val Solution.projectModelViewStatuses: ProjectModelViewStatuses get() = getOrCreateExtension("projectModelViewStatuses", ::ProjectModelViewStatuses)
