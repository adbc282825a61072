// Stand-in for the backend protocol's solution properties: the active configuration and platform.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty

/**
 * deepClone here returns an empty instance without the active configuration; rd-generated models'
 * deepClone copies their properties.
 */
class SolutionProperties : RdBindableBase() {
  val activeConfigurationPlatform: IOptProperty<RdConfigurationAndPlatform> = RdOptionalProperty(object : ISerializer<RdConfigurationAndPlatform> {
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = RdConfigurationAndPlatform(buffer.readString(), buffer.readString())
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdConfigurationAndPlatform) {
      buffer.writeString(value.configuration)
      buffer.writeString(value.platform)
    }
  })

  init { bindableChildren.add("activeConfigurationPlatform" to activeConfigurationPlatform) }

  override fun deepClone(): SolutionProperties = SolutionProperties()
}
