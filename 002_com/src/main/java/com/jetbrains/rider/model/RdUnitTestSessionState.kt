/*
 * Carries an immutable snapshot of a unit test session's progress and status flags, and serializes
 * it over the rd protocol. The companion marshaller writes the entity id and then each field in
 * declaration order. Read takes them back in the same order before attaching the id with withId.
 * Every field is a read-only value, so a changed state means a new instance.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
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
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.string.print
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

/**
 * No check ties completedCount to totalCount or keeps the flags consistent with each other; any
 * combination passed in is stored and sent as is.
 */
class RdUnitTestSessionState(
	val isIndeterminate: Boolean,
	val isRunning: Boolean,
	val status: RdUnitTestStatus,
	val statusIcon: IconModel?,
	val hasFailedTests: Boolean,
	val message: String,
	val completedCount: Int,
	val totalCount: Int,
	val isPending: Boolean,
	val isCancelling: Boolean,
	val isIdle: Boolean
) : RdBindableBase() {
	companion object : IMarshaller<RdUnitTestSessionState> {
		override val _type: KClass<RdUnitTestSessionState> = RdUnitTestSessionState::class
		
		/**
		 * Returns a new RdId with the same constant value on every access, identifying this type
		 * to the serializers.
		 */
		override val id: RdId get() = RdId(-2359631268994505674L)
		
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestSessionState {
			val _id = RdId.read(buffer)
			val isIndeterminate = buffer.readBool()
			val isRunning = buffer.readBool()
			val status = buffer.readEnum<RdUnitTestStatus>()
			// readNullable first reads a presence marker; only when it is set does the polymorphic
			// serializer read an IconModel, otherwise statusIcon is null.
			val statusIcon = buffer.readNullable { ctx.serializers.readPolymorphic<IconModel>(ctx, buffer, IconModel) }
			val hasFailedTests = buffer.readBool()
			// message is not nullable, so write always sends a string for it, including an empty
			// one.
			val message = buffer.readString()
			val completedCount = buffer.readInt()
			val totalCount = buffer.readInt()
			val isPending = buffer.readBool()
			val isCancelling = buffer.readBool()
			val isIdle = buffer.readBool()
			// The id read first is attached to the rebuilt object.
			return RdUnitTestSessionState(isIndeterminate, isRunning, status, statusIcon, hasFailedTests, message, completedCount, totalCount, isPending, isCancelling, isIdle).withId(_id) as RdUnitTestSessionState
		}
		
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestSessionState) {
			// Write order must mirror read exactly: a field added or moved on one side only shifts
			// every later value, so that, for example, part of a count would be read as flags.
			value.rdid.write(buffer)
			buffer.writeBool(value.isIndeterminate)
			buffer.writeBool(value.isRunning)
			buffer.writeEnum(value.status)
			// A null statusIcon writes only the marker; a present one goes through the polymorphic
			// writer so read can restore its concrete type.
			buffer.writeNullable(value.statusIcon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
			buffer.writeBool(value.hasFailedTests)
			buffer.writeString(value.message)
			buffer.writeInt(value.completedCount)
			buffer.writeInt(value.totalCount)
			buffer.writeBool(value.isPending)
			buffer.writeBool(value.isCancelling)
			buffer.writeBool(value.isIdle)
		}
		
		
	}
	//pretty print
	override fun print(printer: PrettyPrinter)  {
		// Prints each field on its own indented line as name = value, then closes with a
		// parenthesis.
		printer.println("RdUnitTestSessionState (")
		printer.indent {
			print("isIndeterminate = "); isIndeterminate.print(printer)
			println()
			print("isRunning = "); isRunning.print(printer)
			println()
			print("status = "); status.print(printer)
			println()
			print("statusIcon = "); statusIcon.print(printer)
			println()
			print("hasFailedTests = "); hasFailedTests.print(printer)
			println()
			print("message = "); message.print(printer)
			println()
			print("completedCount = "); completedCount.print(printer)
			println()
			print("totalCount = "); totalCount.print(printer)
			println()
			print("isPending = "); isPending.print(printer)
			println()
			print("isCancelling = "); isCancelling.print(printer)
			println()
			print("isIdle = "); isIdle.print(printer)
			println()
		}
		printer.print(")")
	}
	//deepClone
	override fun deepClone(): RdUnitTestSessionState   {
		// Passes the same statusIcon reference to the copy rather than cloning it; the other
		// fields are plain values or immutable strings.
		return RdUnitTestSessionState(
			isIndeterminate,
			isRunning,
			status,
			statusIcon,
			hasFailedTests,
			message,
			completedCount,
			totalCount,
			isPending,
			isCancelling,
			isIdle
		)
	}
}
