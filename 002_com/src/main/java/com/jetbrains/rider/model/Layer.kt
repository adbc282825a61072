/*
 * Defines a reactive model entity with three fixed values (id, lock flag and priority) and four
 * mutable child properties for icon, activity, display name and origin text. The companion
 * marshaller writes the entity's RdId, then the fixed values, then each property in a set order.
 * Read consumes them in that same order and then attaches the saved id with withId. The init block
 * registers the four properties as named bindable children so they bind together with the entity,
 * and print and deepClone walk the same fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * The private constructor takes ready-made property objects so read and deepClone can supply
 * deserialized or cloned ones, while ordinary callers use the three-argument constructor below.
 */
class Layer private constructor(
  val id: LayerId,
  val isLocked: Boolean,
  val priority: Double,
  private val _icon: RdProperty<IconModel?>,
  private val _isActive: RdOptionalProperty<Boolean>,
  private val _displayName: RdOptionalProperty<String>,
  private val _originText: RdOptionalProperty<String>
) : RdBindableBase() {
  companion object : IMarshaller<Layer> {
    override val _type: KClass<Layer> = Layer::class
    override val id: RdId get() = RdId(617150718)

    @Suppress("UNCHECKED_CAST")
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): Layer {
      val _id = RdId.read(buffer)
      val id = LayerId.read(ctx, buffer)
      val isLocked = buffer.readBool()
      val priority = buffer.readDouble()
      val _icon = RdProperty.read(ctx, buffer, iconModelNullableSerializer)
      val _isActive = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
      val _displayName = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
      val _originText = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
      return Layer(id, isLocked, priority, _icon, _isActive, _displayName, _originText).withId(_id)
    }


    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: Layer) {
      // The entity's own id goes first so read can take it off the buffer and restore it through
      // withId after construction.
      value.rdid.write(buffer)
      LayerId.write(ctx, buffer, value.id)
      buffer.writeBool(value.isLocked)
      buffer.writeDouble(value.priority)
      RdProperty.write(ctx, buffer, value._icon)
      RdOptionalProperty.write(ctx,buffer, value._isActive)
      RdOptionalProperty.write(ctx,buffer, value._displayName)
      RdOptionalProperty.write(ctx,buffer, value._originText)
    }

    /**
     * Wraps the polymorphic IconModel declaration in a nullable marshaller so a null icon can be
     * serialized; read and the public constructor both use it for the icon property.
     */
    private val iconModelNullableSerializer = AbstractPolymorphic(IconModel as IAbstractDeclaration<IconModel>).nullable()
  }

  val icon: IProperty<IconModel?>
    get() = _icon
  val isActive: IOptProperty<Boolean>
    get() = _isActive
  val displayName: IOptProperty<String>
    get() = _displayName
  val originText: IOptProperty<String>
    get() = _originText

  /**
   * Builds fresh properties: the icon starts as null, while the three optional properties start
   * with no value set.
   */
  constructor(
    id: LayerId,
    isLocked: Boolean,
    priority: Double
  ) : this(id, isLocked, priority, RdProperty<IconModel?>(null, iconModelNullableSerializer), RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool), RdOptionalProperty<String>(FrameworkMarshallers.String), RdOptionalProperty<String>(FrameworkMarshallers.String))

  /**
   * Runs for every constructor, so deserialized and cloned instances also register their
   * properties, each named after its matching public accessor.
   */
  init {
    this._icon.optimizeNested = true
    this._isActive.optimizeNested = true
    this._displayName.optimizeNested = true
    this._originText.optimizeNested = true

    bindableChildren.add("icon" to _icon)
    bindableChildren.add("isActive" to _isActive)
    bindableChildren.add("displayName" to _displayName)
    bindableChildren.add("originText" to _originText)
  }

  override fun print(printer: PrettyPrinter) {
    printer.println("Layer (")
    printer.indent {
      print("id = "); id.print(printer); println()
      print("isLocked = "); isLocked.print(printer); println()
      print("priority = "); priority.print(printer); println()
      print("icon = "); _icon.print(printer); println()
      print("isActive = "); _isActive.print(printer); println()
      print("displayName = "); _displayName.print(printer); println()
      print("originText = "); _originText.print(printer); println()
    }
    printer.print(")")
  }

  /**
   * Fixed values are passed as they are, while each property is cloned polymorphically, so the
   * copy gets its own property objects instead of sharing the source's.
   */
  override fun deepClone(): Layer {
    return Layer(id, isLocked, priority, _icon.deepClonePolymorphic(), _isActive.deepClonePolymorphic(), _displayName.deepClonePolymorphic(), _originText.deepClonePolymorphic())
  }

}
