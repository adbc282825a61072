// Stand-in for the backend protocol's type hierarchy model (generated): the sessions the backend opens by their ids (the
// frontend removes one to close it), and the frontend's request to show a session on a diagram.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdMap
import com.jetbrains.rd.framework.impl.RdSignal

class TypeHierarchyModel : RdBindableBase() {
  val sessions: RdMap<Int, RdTypeHierarchyTree> = RdMap(FrameworkMarshallers.Int, RdTypeHierarchyTree)
  val showOnDiagram: RdSignal<Int> = RdSignal(FrameworkMarshallers.Int)

  init {
    bindableChildren.add("sessions" to sessions)
    bindableChildren.add("showOnDiagram" to showOnDiagram)
  }

  override fun deepClone(): TypeHierarchyModel = TypeHierarchyModel()
}

val Solution.typeHierarchyModel: TypeHierarchyModel get() = getOrCreateExtension("typeHierarchyModel", ::TypeHierarchyModel)
