// Stand-in for the backend protocol's C++ include graph model (generated; used by 002): asks the backend for the
// source files (project model ids) that include a header.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.Solution

class CppIncludeGraphModel : RdBindableBase() {
  val collectHeaderRoots: RdCall<Int, List<Long>> = RdCall(Serializer(), Serializer())

  init {
    bindableChildren.add("collectHeaderRoots" to collectHeaderRoots)
  }

  override fun deepClone(): CppIncludeGraphModel = CppIncludeGraphModel()

  /** Both ends share this model in process, so nothing goes through a wire. */
  private class Serializer<T> : ISerializer<T> {
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): T = throw UnsupportedOperationException("in-process model")
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: T) = throw UnsupportedOperationException("in-process model")
  }
}

val Solution.cppIncludeGraph: CppIncludeGraphModel get() = getOrCreateExtension("cppIncludeGraph", ::CppIncludeGraphModel)
