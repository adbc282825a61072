// Stand-in for the backend protocol's solution model: the per-solution root that protocol extensions hang from.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.base.RdBindableBase

class Solution : RdBindableBase() {
  val daemon: DaemonModel = DaemonModel()

  override fun deepClone(): Solution = Solution()
}
