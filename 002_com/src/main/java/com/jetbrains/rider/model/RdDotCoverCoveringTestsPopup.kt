/*
 * Models a popup listing the covering tests for one covered entity: an optional entity name fixed
 * at construction, optional flags and counters, a reactive list of covering tests, a map from UUID
 * to name strings and a close signal. The init block configures the reactive members and registers
 * all seven as named bindable children. The companion marshaller writes and reads the popup in one
 * fixed order, with each list element passing through the covering test's own marshaller.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdList
import com.jetbrains.rd.framework.impl.RdMap
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IAsyncSignal
import com.jetbrains.rd.util.reactive.IMutableViewableList
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import java.util.UUID
import kotlin.reflect.KClass

/**
 * The private constructor receives ready-made reactive members so that read and deepClone can pass
 * in deserialized or cloned ones; the public constructor starts every optional property with no
 * value and the list and map empty.
 */
class RdDotCoverCoveringTestsPopup private constructor(
    val coveredEntityName: String?,
    private val _finished: RdOptionalProperty<Boolean>,
    private val _failedTestCount: RdOptionalProperty<Int>,
    private val _outdatedTestCount: RdOptionalProperty<Int>,
    private val _testsAreRunning: RdOptionalProperty<Boolean>,
    private val _tests: RdList<RdDotCoverCoveringTest>,
    private val _sessionNames: RdMap<UUID, String>,
    private val _close: com.jetbrains.rd.framework.impl.RdSignal<Unit>
) : RdBindableBase() {
	//fields
	val finished : IOptProperty<Boolean> get() = _finished
	/**
	 * Each public member exposes its private counterpart through a reactive interface type; tests
	 * and sessionNames are mutable views, so callers can change their contents without reaching
	 * the rd implementation classes.
	 */
	val failedTestCount : IOptProperty<Int> get() = _failedTestCount
	val outdatedTestCount : IOptProperty<Int> get() = _outdatedTestCount
	val testsAreRunning : IOptProperty<Boolean> get() = _testsAreRunning
	val tests : IMutableViewableList<RdDotCoverCoveringTest> get() = _tests
	val sessionNames : IMutableViewableMap<UUID, String> get() = _sessionNames
	val close : IAsyncSignal<Unit> get() = _close
	//initializer
	init {
		// The four optional properties and the map are marked here, whereas the tests list and the
		// close signal are not.
		_finished.optimizeNested = true
		_failedTestCount.optimizeNested = true
		_outdatedTestCount.optimizeNested = true
		_testsAreRunning.optimizeNested = true
		_sessionNames.optimizeNested = true
		// close is the only member marked async in this class.
		_close.async = true
		// All seven reactive members are registered by name so that binding this popup reaches
		// them; coveredEntityName stays a plain value outside the child list.
		bindableChildren.add("finished" to _finished)
		bindableChildren.add("failedTestCount" to _failedTestCount)
		bindableChildren.add("outdatedTestCount" to _outdatedTestCount)
		bindableChildren.add("testsAreRunning" to _testsAreRunning)
		// Each list element is itself a bindable covering-test node.
		bindableChildren.add("tests" to _tests)
		bindableChildren.add("sessionNames" to _sessionNames)
		bindableChildren.add("close" to _close)
	}
	
	//constructor
	constructor(
		coveredEntityName: String?
	) : this(
		coveredEntityName,
		RdOptionalProperty(FrameworkMarshallers.Bool),
		RdOptionalProperty(FrameworkMarshallers.Int),
		RdOptionalProperty(FrameworkMarshallers.Int),
		RdOptionalProperty(FrameworkMarshallers.Bool),
		RdList(RdDotCoverCoveringTest),
		RdMap(FrameworkMarshallers.Guid, FrameworkMarshallers.String),
		com.jetbrains.rd.framework.impl.RdSignal(FrameworkMarshallers.Void)
	)
	
	/**
	 * Prints every field in declaration order, one per indented line, between the opening type
	 * line and a closing parenthesis.
	 */
	override fun print(printer: PrettyPrinter) {
		printer.println("RdDotCoverCoveringTestsPopup (")
		printer.indent {
			// coveredEntityName is a nullable String, so it is printed through the print extension
			// on plain values rather than a member print.
			print("coveredEntityName = "); coveredEntityName.print(printer); println()
			print("finished = "); _finished.print(printer); println()
			print("failedTestCount = "); _failedTestCount.print(printer); println()
			print("outdatedTestCount = "); _outdatedTestCount.print(printer); println()
			print("testsAreRunning = "); _testsAreRunning.print(printer); println()
			print("tests = "); _tests.print(printer); println()
			print("sessionNames = "); _sessionNames.print(printer); println()
			print("close = "); _close.print(printer); println()
		}
		printer.print(")")
	}
	/**
	 * Deep-clones every reactive member, including the list with its covering-test elements, while
	 * coveredEntityName is passed unchanged.
	 */
	override fun deepClone(): RdDotCoverCoveringTestsPopup   {
		return RdDotCoverCoveringTestsPopup(
			coveredEntityName,
			_finished.deepClonePolymorphic(),
			_failedTestCount.deepClonePolymorphic(),
			_outdatedTestCount.deepClonePolymorphic(),
			_testsAreRunning.deepClonePolymorphic(),
			_tests.deepClonePolymorphic(),
			_sessionNames.deepClonePolymorphic(),
			_close.deepClonePolymorphic()
		)
	}
	//companion
	
	companion object : IMarshaller<RdDotCoverCoveringTestsPopup> {
		override val _type: KClass<RdDotCoverCoveringTestsPopup> = RdDotCoverCoveringTestsPopup::class
		/**
		 * A new RdId is built on every access, always from the same constant, and identifies this
		 * type's serialized form.
		 */
		override val id: RdId get() = RdId(9135954933899012169)
		
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDotCoverCoveringTestsPopup  {
			val _id = RdId.read(buffer)
			// The entity name is read through readNullable, matching writeNullable in write, so a
			// null name round-trips as null.
			val coveredEntityName = buffer.readNullable { buffer.readString() }
			val finished = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
			val failedTestCount = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
			val outdatedTestCount = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
			val testsAreRunning = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
			// Passing the covering test's companion as the element marshaller means every element
			// in the list is decoded through its read.
			val tests = RdList.read(ctx, buffer, RdDotCoverCoveringTest)
			// Map keys are UUIDs read with the Guid marshaller and values are plain strings.
			val sessionNames = RdMap.read(ctx, buffer, FrameworkMarshallers.Guid, FrameworkMarshallers.String)
			// The close signal carries no payload, so it uses the Void marshaller on both sides.
			val close = com.jetbrains.rd.framework.impl.RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
			// withId puts the RdId read first back onto the rebuilt popup, once every field has
			// been read.
			return RdDotCoverCoveringTestsPopup(coveredEntityName, finished, failedTestCount, outdatedTestCount, testsAreRunning, tests, sessionNames, close).withId(_id)
		}
		
		/**
		 * The field order here must match read exactly: RdId, entity name, the four optional
		 * properties, tests, sessionNames, then close; changing the order on one side only would
		 * make every later field decode wrongly.
		 */
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDotCoverCoveringTestsPopup)  {
			value.rdid.write(buffer)
			// writeNullable handles a null name, and writeString is only called for a present one.
			buffer.writeNullable(value.coveredEntityName) { buffer.writeString(it) }
			RdOptionalProperty.write(ctx, buffer, value._finished)
			RdOptionalProperty.write(ctx, buffer, value._failedTestCount)
			RdOptionalProperty.write(ctx, buffer, value._outdatedTestCount)
			RdOptionalProperty.write(ctx, buffer, value._testsAreRunning)
			// The list is written through RdList.write with the element marshaller it was created
			// with.
			RdList.write(ctx, buffer, value._tests)
			RdMap.write(ctx, buffer, value._sessionNames)
			com.jetbrains.rd.framework.impl.RdSignal.write(ctx, buffer, value._close)
		}
		
		
	}
}
