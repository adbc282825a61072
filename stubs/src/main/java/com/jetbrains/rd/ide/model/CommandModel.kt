// Stand-in for the backend protocol's command model of a client: the command the backend has the frontend's edits run
// in for now (null when none), written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

class CommandModel : RdBindableBase() {
  val overrideCommandFromBackend: IProperty<RdPatchCommandDescriptorStart?> = Property(null)

  override fun deepClone(): CommandModel = CommandModel()
}
