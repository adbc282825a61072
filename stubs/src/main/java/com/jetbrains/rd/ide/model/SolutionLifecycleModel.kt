// Stand-in for the backend protocol's lifecycle model of a solution: the backend sets the result of its full start-up
// once the solution's projects and caches are loaded.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty

class SolutionLifecycleModel : RdBindableBase() {
  val fullStartupFinished: IOptProperty<RdStartupResult> = RdOptionalProperty(RdStartupResult)

  init { bindableChildren.add("fullStartupFinished" to fullStartupFinished) }

  override fun deepClone(): SolutionLifecycleModel = SolutionLifecycleModel()
}
