/*
 * Describes an entry whose only reactive part is an optional name, while its id, executor type,
 * icon and availability are fixed at construction. The companion marshaller writes the RdId, the
 * id, the name property, the executor enum, a nullable polymorphic icon and the availability flag.
 * Read consumes these values in that same order and reattaches the id with withId. The init block
 * registers the name as a bindable child, and print and deepClone cover the same fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class LiveConfigurationView private constructor(
  val id: ConfigurationId,
  private val _name: RdOptionalProperty<String>,
  val executorType: ExecutorType,
  val icon: IconModel?,
  val isAvailable: Boolean = true
) : RdBindableBase() {
  companion object : IMarshaller<LiveConfigurationView> {
    override val _type: KClass<LiveConfigurationView> = LiveConfigurationView::class
    override val id: RdId get() = RdId(-156581927357323556)

    @Suppress("UNCHECKED_CAST")
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): LiveConfigurationView {
      val _id = RdId.read(buffer)
      val id = ConfigurationId.read(ctx, buffer)
      val _name = RdOptionalProperty.read(ctx, buffer, stringSerializer)
      val executorType = buffer.readEnum<ExecutorType>()
      // A nullable marker precedes the icon; when the icon is present, it is read through the
      // context's polymorphic serializers, so its concrete type is resolved there rather than
      // fixed here.
      val icon = buffer.readNullable<IconModel> { ctx.serializers.readPolymorphic(ctx, buffer, IconModel as IAbstractDeclaration<IconModel>) }
      // isAvailable is always on the wire, so the default of true applies only to direct
      // construction, not to deserialized views.
      val isAvailable = buffer.readBool()
      return LiveConfigurationView(id, _name, executorType, icon, isAvailable).withId(_id)
    }


    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: LiveConfigurationView) {
      value.rdid.write(buffer)
      ConfigurationId.write(ctx, buffer, value.id)
      RdOptionalProperty.write(ctx,buffer, value._name)
      buffer.writeEnum(value.executorType)
      buffer.writeNullable(value.icon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
      buffer.writeBool(value.isAvailable)
    }

    private val stringSerializer = FrameworkMarshallers.String
  }

  val name: IOptProperty<String>
    get() = _name

  /**
   * Creates an empty name property, leaving the name unset until it is assigned, and isAvailable
   * falls back to true when omitted.
   */
  constructor(
    id: ConfigurationId,
    executorType: ExecutorType,
    icon: IconModel?,
    isAvailable: Boolean = true
  ) : this(id, RdOptionalProperty<String>(stringSerializer), executorType, icon, isAvailable)

  /**
   * Runs for every constructor, so deserialized and cloned views register the name child as well.
   */
  init {
    this._name.optimizeNested = true

    bindableChildren.add("name" to _name)
  }

  override fun print(printer: PrettyPrinter) {
    printer.println("LiveConfigurationView (")
    printer.indent {
      print("id = "); id.print(printer); println()
      print("name = "); _name.print(printer); println()
      print("executorType = "); executorType.print(printer); println()
      print("icon = "); icon.print(printer); println()
      print("isAvailable = "); isAvailable.print(printer); println()
    }
    printer.print(")")
  }

  override fun deepClone(): LiveConfigurationView {
    // Only the name property is cloned; the icon is passed by reference, so the copy shares the
    // same IconModel instance.
    return LiveConfigurationView(id, _name.deepClonePolymorphic(), executorType, icon, isAvailable)
  }

}
