// The backend protocol's call hierarchy model, written like the generated models: asks the backend for a new call
// hierarchy session on the symbol an action's data context points at; null when there is none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.ide.model.Solution

class CallHierarchyModel : RdBindableBase() {
  val startNewSession: RdCall<RdCallHierarchySessionStartArgs, RdCallHierarchySession?> =
    RdCall(RdCallHierarchySessionStartArgs, RdCallHierarchySession.nullable())

  init {
    bindableChildren.add("startNewSession" to startNewSession)
  }

  override fun deepClone(): CallHierarchyModel = CallHierarchyModel()
}

fun Solution.getCallHierarchyModel(): CallHierarchyModel = getOrCreateExtension("callHierarchyModel", ::CallHierarchyModel)
