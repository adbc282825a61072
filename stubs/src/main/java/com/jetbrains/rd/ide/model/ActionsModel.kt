// Stand-in for the IDE protocol's actions model: whether the backend has something to close on Escape, the frontend's
// request to execute an action on the backend (the slot holds one at a time) and its call for the backend's update of
// an action, written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.util.reactive.IOptProperty

class ActionsModel : RdBindableBase() {
  val escapeAvailability: IOptProperty<Boolean> = RdOptionalProperty(FrameworkMarshallers.Bool)
  val execute: RdProperty<ActionExecuteRequest?> = RdProperty(null, ActionExecuteRequest.nullable)
  val update: RdCall<ActionUpdateRequest, ActionUpdateResult?> = RdCall(ActionUpdateRequest, ActionUpdateResult.nullable)

  init {
    bindableChildren.add("escapeAvailability" to escapeAvailability)
    bindableChildren.add("execute" to execute)
    bindableChildren.add("update" to update)
  }

  override fun deepClone(): ActionsModel = ActionsModel()
}

val IProtocol.actionsModel: ActionsModel
  get() = getOrCreateExtension("actionsModel", ::ActionsModel)

/** The same, as a call. */
@JvmName("actionsModelOf")
fun IProtocol.getActionsModel(): ActionsModel = actionsModel
