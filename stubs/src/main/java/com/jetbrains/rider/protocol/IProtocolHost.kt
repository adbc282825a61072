// Stand-in for the product's protocol host: one backend connection, its protocol and the project attached to it.
package com.jetbrains.rider.protocol

import com.jetbrains.rd.framework.IProtocol
import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import kotlinx.coroutines.flow.StateFlow

interface IProtocolHost {
  val id: String
  val protocol: IProtocol
  val lifetime: Lifetime
  /** The project the host serves, while one is attached. */
  val project: IPropertyView<Project?>
  val projectFlow: StateFlow<Project?>
  val isProjectAttached: Boolean get() = project.value != null
}
