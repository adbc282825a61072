// Stand-in for the backend protocol's C++ include graph model (generated; used by 002): asks the backend for the
// source files (project model ids) that include a header.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.Solution

class CppIncludeGraphModel : RdBindableBase() {
  val collectHeaderRoots: RdCall<Int, List<Long>> = RdCall(FrameworkMarshallers.Int, FrameworkMarshallers.Long.list())

  init {
    bindableChildren.add("collectHeaderRoots" to collectHeaderRoots)
  }

  override fun deepClone(): CppIncludeGraphModel = CppIncludeGraphModel()
}

val Solution.cppIncludeGraph: CppIncludeGraphModel get() = getOrCreateExtension("cppIncludeGraph", ::CppIncludeGraphModel)
