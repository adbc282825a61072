// Stand-in for the backend protocol's C++ include graph model (generated; used by 002): asks the backend for the
// source files (project model ids) that include a header, and for the files (paths) a file includes or is included by.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.Solution

class CppIncludeGraph : RdBindableBase() {
  val collectHeaderRoots: RdCall<Int, List<Long>> = RdCall(FrameworkMarshallers.Int, FrameworkMarshallers.Long.list())
  val getIncludees: RdCall<String, List<String>> = RdCall(FrameworkMarshallers.String, FrameworkMarshallers.String.list())
  val getIncluders: RdCall<String, List<String>> = RdCall(FrameworkMarshallers.String, FrameworkMarshallers.String.list())

  init {
    bindableChildren.add("collectHeaderRoots" to collectHeaderRoots)
    bindableChildren.add("getIncludees" to getIncludees)
    bindableChildren.add("getIncluders" to getIncluders)
  }

  override fun deepClone(): CppIncludeGraph = CppIncludeGraph()
}

val Solution.cppIncludeGraph: CppIncludeGraph get() = getOrCreateExtension("cppIncludeGraph", ::CppIncludeGraph)
