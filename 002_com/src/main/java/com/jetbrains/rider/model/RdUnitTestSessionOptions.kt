/*
 * Holds the options of one unit test session as eight optional reactive properties plus a nested
 * continuous-testing options object, and serializes them over the rd protocol. The companion
 * marshaller writes the entity id, then each property in a fixed order, then the nested object.
 * Read consumes them in that same order and rebuilds an instance through the private constructor.
 * Every property and the nested object are registered as named bindable children, so binding this
 * object binds them too, and deepClone copies each child the same way.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

/**
 * The primary constructor is private; instances come from the no-argument constructor, read or
 * deepClone, and each of these supplies one property per field with a matching serializer.
 */
class RdUnitTestSessionOptions private constructor(
	private val _title: RdOptionalProperty<String>,
	private val _showDuration: RdOptionalProperty<Boolean>,
	private val _isLocked: RdOptionalProperty<Boolean>,
	private val _trackRunning: RdOptionalProperty<Boolean>,
	private val _buildPolicy: RdOptionalProperty<RdUnitTestBuildPolicy>,
	private val _platformType: RdOptionalProperty<RdUnitTestPlatformType>,
	private val _targetFramework: RdOptionalProperty<RdUnitTestTargetFramework>,
	private val _platformMonoPreference: RdOptionalProperty<RdUnitTestPlatformMonoPreference>,
	continuousTesting: RdUnitTestContinuousTestingOptions
) : RdBindableBase() {
	companion object : IMarshaller<RdUnitTestSessionOptions> {
		@Suppress("UNCHECKED_CAST", "USELESS_CAST")
		override val _type: KClass<RdUnitTestSessionOptions> = RdUnitTestSessionOptions::class as KClass<RdUnitTestSessionOptions>
		
		private val __StringSerializer = FrameworkMarshallers.String
		
		/**
		 * Returns a new RdId with the same constant value on every access, identifying this type
		 * to the serializers.
		 */
		override val id: RdId get() = RdId(1343871558907597059L)
		
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestSessionOptions  {
			// The entity id comes first in the stream and is attached to the result with withId,
			// so the rebuilt object carries the id it was written with.
			val _id = RdId.read(buffer)
			val _title = RdOptionalProperty.read(ctx, buffer, __StringSerializer)
			val _showDuration = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
			val _isLocked = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
			val _trackRunning = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
			val _buildPolicy = RdOptionalProperty.read(ctx, buffer, RdUnitTestBuildPolicy.marshaller)
			val _platformType = RdOptionalProperty.read(ctx, buffer, RdUnitTestPlatformType.marshaller)
			val _targetFramework = RdOptionalProperty.read(ctx, buffer, RdUnitTestTargetFramework.marshaller)
			val _platformMonoPreference = RdOptionalProperty.read(ctx, buffer, RdUnitTestPlatformMonoPreference.marshaller)
			// The nested options are read last, after all eight properties, matching write;
			// changing the order on one side only would misalign every field that follows.
			val continuousTesting = RdUnitTestContinuousTestingOptions.read(ctx, buffer)
			return RdUnitTestSessionOptions(_title, _showDuration, _isLocked, _trackRunning, _buildPolicy, _platformType, _targetFramework, _platformMonoPreference, continuousTesting).withId(_id) as RdUnitTestSessionOptions
		}
		
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestSessionOptions)  {
			// Field order here is the wire format: id, the eight optional properties in
			// declaration order, then continuousTesting.
			value.rdid.write(buffer)
			RdOptionalProperty.write(ctx, buffer, value._title)
			RdOptionalProperty.write(ctx, buffer, value._showDuration)
			RdOptionalProperty.write(ctx, buffer, value._isLocked)
			RdOptionalProperty.write(ctx, buffer, value._trackRunning)
			RdOptionalProperty.write(ctx, buffer, value._buildPolicy)
			RdOptionalProperty.write(ctx, buffer, value._platformType)
			RdOptionalProperty.write(ctx, buffer, value._targetFramework)
			RdOptionalProperty.write(ctx, buffer, value._platformMonoPreference)
			RdUnitTestContinuousTestingOptions.write(ctx, buffer, value.continuousTesting)
		}
		
		
	}
	//fields
	val title: IOptProperty<String> get() = _title
	/**
	 * Like title above, each accessor returns the private RdOptionalProperty typed only as
	 * IOptProperty.
	 */
	val showDuration: IOptProperty<Boolean> get() = _showDuration
	val isLocked: IOptProperty<Boolean> get() = _isLocked
	val trackRunning: IOptProperty<Boolean> get() = _trackRunning
	val buildPolicy: IOptProperty<RdUnitTestBuildPolicy> get() = _buildPolicy
	val platformType: IOptProperty<RdUnitTestPlatformType> get() = _platformType
	val targetFramework: IOptProperty<RdUnitTestTargetFramework> get() = _targetFramework
	val platformMonoPreference: IOptProperty<RdUnitTestPlatformMonoPreference> get() = _platformMonoPreference
	/**
	 * Assigned in the third init block, not in the constructor header.
	 */
	val continuousTesting: RdUnitTestContinuousTestingOptions
	//initializer
	init {
		// Sets optimizeNested on each of the eight optional properties; the nested
		// continuousTesting object is not touched in this block.
		_title.optimizeNested = true
		_showDuration.optimizeNested = true
		_isLocked.optimizeNested = true
		_trackRunning.optimizeNested = true
		_buildPolicy.optimizeNested = true
		_platformType.optimizeNested = true
		_targetFramework.optimizeNested = true
		_platformMonoPreference.optimizeNested = true
	}
	
	init {
		bindableChildren.add("title" to _title)
		bindableChildren.add("showDuration" to _showDuration)
		bindableChildren.add("isLocked" to _isLocked)
		bindableChildren.add("trackRunning" to _trackRunning)
		bindableChildren.add("buildPolicy" to _buildPolicy)
		bindableChildren.add("platformType" to _platformType)
		bindableChildren.add("targetFramework" to _targetFramework)
		bindableChildren.add("platformMonoPreference" to _platformMonoPreference)
		// Inside an init block this name refers to the constructor parameter, so the nested object
		// is registered here even though the property is only assigned in the next block.
		bindableChildren.add("continuousTesting" to continuousTesting)
	}
	
	//initializer
	init {
		this.continuousTesting = continuousTesting
	}
	
	/**
	 * Creates an instance with every optional property empty, each built with the serializer that
	 * read uses for the same field, plus fresh default continuous-testing options.
	 */
	constructor() : this(
		RdOptionalProperty<String>(__StringSerializer),
		RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
		RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
		RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
		RdOptionalProperty<RdUnitTestBuildPolicy>(RdUnitTestBuildPolicy.marshaller),
		RdOptionalProperty<RdUnitTestPlatformType>(RdUnitTestPlatformType.marshaller),
		RdOptionalProperty<RdUnitTestTargetFramework>(RdUnitTestTargetFramework.marshaller),
		RdOptionalProperty<RdUnitTestPlatformMonoPreference>(RdUnitTestPlatformMonoPreference.marshaller),
		RdUnitTestContinuousTestingOptions()
	)
	
	//pretty print
	override fun print(printer: PrettyPrinter)  {
		printer.println("RdUnitTestSessionOptions (")
		// Each entry prints its name, delegates to the child's own print, then ends the line; the
		// closing parenthesis follows the indented block.
		printer.indent {
			print("title = "); _title.print(printer); println()
			print("showDuration = "); _showDuration.print(printer); println()
			print("isLocked = "); _isLocked.print(printer); println()
			print("trackRunning = "); _trackRunning.print(printer); println()
			print("buildPolicy = "); _buildPolicy.print(printer); println()
			print("platformType = "); _platformType.print(printer); println()
			print("targetFramework = "); _targetFramework.print(printer); println()
			print("platformMonoPreference = "); _platformMonoPreference.print(printer); println()
			print("continuousTesting = "); continuousTesting.print(printer); println()
		}
		printer.print(")")
	}
	//deepClone
	override fun deepClone(): RdUnitTestSessionOptions   {
		// Clones every child with deepClonePolymorphic and passes the copies through the private
		// constructor, so the init blocks run again and register them as the clone's bindable
		// children.
		return RdUnitTestSessionOptions(
			_title.deepClonePolymorphic(),
			_showDuration.deepClonePolymorphic(),
			_isLocked.deepClonePolymorphic(),
			_trackRunning.deepClonePolymorphic(),
			_buildPolicy.deepClonePolymorphic(),
			_platformType.deepClonePolymorphic(),
			_targetFramework.deepClonePolymorphic(),
			_platformMonoPreference.deepClonePolymorphic(),
			continuousTesting.deepClonePolymorphic()
		)
	}
}
