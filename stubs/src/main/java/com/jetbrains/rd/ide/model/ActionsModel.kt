// Stand-in for the IDE protocol's actions model: whether the backend has something to close on Escape, written like
// the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty

class ActionsModel : RdBindableBase() {
  val escapeAvailability: IOptProperty<Boolean> = RdOptionalProperty(FrameworkMarshallers.Bool)

  init {
    bindableChildren.add("escapeAvailability" to escapeAvailability)
  }

  override fun deepClone(): ActionsModel = ActionsModel()
}

val IProtocol.actionsModel: ActionsModel
  get() = getOrCreateExtension("actionsModel", ::ActionsModel)
