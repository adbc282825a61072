/*
 * Models one covering test as a bindable node: an id and a rich-text presentation fixed at
 * construction, plus five reactive properties for status, status message, outdated flag, short
 * message and icon. The init block configures these properties and registers them as named
 * bindable children. The companion marshaller writes and reads the node field by field in one
 * fixed order, so reading rebuilds a node with the same fields and its original RdId.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.UniversalMarshaller
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.model.RichTextModel
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

/**
 * The private constructor takes ready-made properties so that read and deepClone can pass in
 * deserialized or cloned ones, while the public constructor builds fresh ones; status,
 * statusMessage and outdated start with no value, whereas shortMessage and icon start holding
 * null.
 */
class RdDotCoverCoveringTest private constructor(
    val id: RdDotCoverCoveringTestId,
    val presentation: RichTextModel,
    private val _status: RdOptionalProperty<RdUnitTestStatus>,
    private val _statusMessage: RdOptionalProperty<String>,
    private val _outdated: RdOptionalProperty<Boolean>,
    private val _shortMessage: RdProperty<String?>,
    private val _icon: RdProperty<IconModel?>
) : RdBindableBase() {
	//fields
	val status : IOptProperty<RdUnitTestStatus> get() = _status
	/**
	 * Each public member hands out its private property typed as a reactive interface, so callers
	 * see IOptProperty or IProperty rather than the rd implementation class.
	 */
	val statusMessage : IOptProperty<String> get() = _statusMessage
	val outdated : IOptProperty<Boolean> get() = _outdated
	val shortMessage : IProperty<String?> get() = _shortMessage
	val icon : IProperty<IconModel?> get() = _icon
	//initializer
	init {
		// These flags are set in init, before the node can be bound, and all five properties get
		// identical settings.
		_status.optimizeNested = true
		_statusMessage.optimizeNested = true
		_outdated.optimizeNested = true
		_shortMessage.optimizeNested = true
		_icon.optimizeNested = true
		// The async flag is likewise set on all five properties, in the same order as above.
		_status.async = true
		_statusMessage.async = true
		_outdated.async = true
		_shortMessage.async = true
		_icon.async = true
		// Only the five properties are registered under their names, so binding this node reaches
		// them; id and presentation stay plain values outside the child list.
		bindableChildren.add("status" to _status)
		bindableChildren.add("statusMessage" to _statusMessage)
		bindableChildren.add("outdated" to _outdated)
		bindableChildren.add("shortMessage" to _shortMessage)
		bindableChildren.add("icon" to _icon)
	}
	
	//constructor
	constructor(
		id: RdDotCoverCoveringTestId,
		presentation: RichTextModel
	) : this(
		id,
		presentation,
		RdOptionalProperty(RdUnitTestStatus.marshaller),
		RdOptionalProperty(RdDotCoverCoveringTest.stringSerializer),
		RdOptionalProperty(FrameworkMarshallers.Bool),
		RdProperty<String?>(null, RdDotCoverCoveringTest.stringNullableSerializer),
		RdProperty<IconModel?>(null, RdDotCoverCoveringTest.iconModelNullableSerializer)
	)
	
	/**
	 * Prints every field in declaration order, one per indented line, between the opening type
	 * line and a closing parenthesis.
	 */
	override fun print(printer: PrettyPrinter) {
		printer.println("RdDotCoverCoveringTest (")
		printer.indent {
			print("id = "); id.print(printer); println()
			print("presentation = "); presentation.print(printer); println()
			print("status = "); _status.print(printer); println()
			print("statusMessage = "); _statusMessage.print(printer); println()
			print("outdated = "); _outdated.print(printer); println()
			print("shortMessage = "); _shortMessage.print(printer); println()
			print("icon = "); _icon.print(printer); println()
		}
		printer.print(")")
	}
	/**
	 * The clone gets deep copies of the five properties, while id and presentation are passed as
	 * the same references.
	 */
	override fun deepClone(): RdDotCoverCoveringTest   {
		return RdDotCoverCoveringTest(
			id,
			presentation,
			_status.deepClonePolymorphic(),
			_statusMessage.deepClonePolymorphic(),
			_outdated.deepClonePolymorphic(),
			_shortMessage.deepClonePolymorphic(),
			_icon.deepClonePolymorphic()
		)
	}
	//companion
	
	companion object : IMarshaller<RdDotCoverCoveringTest> {
		override val _type: KClass<RdDotCoverCoveringTest> = RdDotCoverCoveringTest::class
		/**
		 * A new RdId is built on every access, always from the same constant, and identifies this
		 * type's serialized form.
		 */
		override val id: RdId get() = RdId(358370041079190608)
		
		/**
		 * These serializers are shared by the public constructor and by read, so a property
		 * created locally and one read from a buffer encode their values the same way.
		 */
		private val stringSerializer : UniversalMarshaller<String> = FrameworkMarshallers.String
		private val stringNullableSerializer : ISerializer<String?> = FrameworkMarshallers.String.nullable()
		/**
		 * IconModel is cast to an abstract declaration so values are written polymorphically, and
		 * nullable() lets the icon property hold null; the cast is unchecked, hence the
		 * suppression.
		 */
		@Suppress("UNCHECKED_CAST")
		private val iconModelNullableSerializer : ISerializer<IconModel?> = AbstractPolymorphic(IconModel as IAbstractDeclaration<IconModel>).nullable()
		
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDotCoverCoveringTest  {
			// The node's own RdId comes first in the stream, matching write, but is only applied
			// through withId after every field has been read.
			val _id = RdId.read(buffer)
			val id = RdDotCoverCoveringTestId.read(ctx, buffer)
			val presentation = RichTextModel.read(ctx, buffer)
			val status = RdOptionalProperty.read(ctx, buffer, RdUnitTestStatus.marshaller)
			val statusMessage = RdOptionalProperty.read(ctx, buffer, stringSerializer)
			val outdated = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
			val shortMessage = RdProperty.read(ctx, buffer, stringNullableSerializer)
			val icon = RdProperty.read(ctx, buffer, iconModelNullableSerializer)
			return RdDotCoverCoveringTest(id, presentation, status, statusMessage, outdated, shortMessage, icon).withId(_id)
		}
		
		/**
		 * The field order here must match read exactly: RdId, id, presentation, the three optional
		 * properties, then the two nullable ones; changing the order on one side only would make
		 * every later field decode wrongly.
		 */
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDotCoverCoveringTest)  {
			value.rdid.write(buffer)
			RdDotCoverCoveringTestId.write(ctx, buffer, value.id)
			RichTextModel.write(ctx, buffer, value.presentation)
			RdOptionalProperty.write(ctx, buffer, value._status)
			RdOptionalProperty.write(ctx, buffer, value._statusMessage)
			RdOptionalProperty.write(ctx, buffer, value._outdated)
			RdProperty.write(ctx, buffer, value._shortMessage)
			RdProperty.write(ctx, buffer, value._icon)
		}
		
		
	}
}
