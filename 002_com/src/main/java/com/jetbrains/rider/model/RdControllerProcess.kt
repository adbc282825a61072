/*
 * Models a process seen by a controller as a bindable rd object: a fixed pid plus reactive
 * optional properties for name, command line and status. The companion marshaller writes the
 * object's RdId, then the pid, then each property in a fixed order. Read consumes them in the same
 * order and restores the id with withId. The init block marks the properties for nested
 * optimization and registers them as named bindable children, so they bind together with the
 * parent.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.print
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdControllerProcess private constructor(
    val pid: Int,
    private val _name: RdOptionalProperty<String>,
    private val _cmdline: RdOptionalProperty<String>,
    private val _status: RdOptionalProperty<RdControllerProcessStatus>
) : RdBindableBase() {
    companion object : IMarshaller<RdControllerProcess> {
        override val _type: KClass<RdControllerProcess> = RdControllerProcess::class

        /**
         * Fixed type id for this marshaller, rebuilt on each access; it must stay the same for the
         * type to be recognised consistently.
         */
        override val id: RdId get() = RdId(-3530056176812156914L)

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdControllerProcess {
            // Field order here must match write exactly: id, pid, name, cmdline, status. Swapping
            // any two would misread every field that follows.
            val _id = RdId.read(buffer)
            val pid = buffer.readInt()
            val _name = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _cmdline = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _status = RdOptionalProperty.read(ctx, buffer, RdControllerProcessStatus.marshaller)
            return RdControllerProcess(pid, _name, _cmdline, _status).withId(_id) as RdControllerProcess
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdControllerProcess) {
            value.rdid.write(buffer)
            buffer.writeInt(value.pid)
            RdOptionalProperty.write(ctx, buffer, value._name)
            RdOptionalProperty.write(ctx, buffer, value._cmdline)
            RdOptionalProperty.write(ctx, buffer, value._status)
        }
    }
    val name: IOptProperty<String> get() = _name
    val cmdline: IOptProperty<String> get() = _cmdline
    val status: IOptProperty<RdControllerProcessStatus> get() = _status
    /**
     * Public entry point that starts with all three properties empty, using the string marshaller
     * for name and cmdline and the status type's marshaller for status.
     */
    constructor(pid: Int) : this(pid, RdOptionalProperty<String>(FrameworkMarshallers.String), RdOptionalProperty<String>(FrameworkMarshallers.String), RdOptionalProperty<RdControllerProcessStatus>(RdControllerProcessStatus.marshaller))
    init {
        _name.optimizeNested = true
        _cmdline.optimizeNested = true
        _status.optimizeNested = true
        // Children are registered in constructor order, and the names label each child when the
        // parent is bound.
        bindableChildren.add("name" to _name)
        bindableChildren.add("cmdline" to _cmdline)
        bindableChildren.add("status" to _status)
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("RdControllerProcess (")
        printer.indent {
            print("pid = "); pid.print(printer); println()
            print("name = "); _name.print(printer); println()
            print("cmdline = "); _cmdline.print(printer); println()
            print("status = "); _status.print(printer); println()
        }
        printer.print(")")
    }
    @Suppress("UNCHECKED_CAST")
    override fun deepClone(): RdControllerProcess {
        // Copies pid by value and deep-clones each property, so the clone shares no property state
        // with this instance.
        return RdControllerProcess(pid, _name.deepClonePolymorphic() as RdOptionalProperty<String>, _cmdline.deepClonePolymorphic() as RdOptionalProperty<String>, _status.deepClonePolymorphic() as RdOptionalProperty<RdControllerProcessStatus>)
    }
}
