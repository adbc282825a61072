// Stand-in for the backend protocol's command processor model: the command the backend runs now (null between
// commands), written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.util.reactive.IProperty

class RdCommandProcessor : RdBindableBase() {
  val currentCommand: IProperty<CommandDescriptor?> = RdProperty(null, CommandDescriptor.nullable())

  init { bindableChildren.add("currentCommand" to currentCommand) }

  override fun deepClone(): RdCommandProcessor = RdCommandProcessor()
}
