/*
 * Models one snapshot taken by a controller for a process as a bindable rd object. The pid and
 * timestamp are fixed at construction, while process, status, progress, size, artefactId, path and
 * duration are reactive optional properties that start empty and can be set later. The companion
 * marshaller writes the RdId, pid and timestamp, then the seven properties in a set order, and
 * read consumes them in exactly that order before restoring the id with withId. The init block
 * enables nested optimization on every property and registers each as a named bindable child.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readDateTime
import com.jetbrains.rd.framework.writeDateTime
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.print
import com.jetbrains.rd.util.string.PrettyPrinter
import java.util.Date
import kotlin.reflect.KClass

class RdControllerSnapshot private constructor(
    val pid: Int,
    val timestamp: Date,
    private val _process: RdOptionalProperty<String>,
    private val _status: RdOptionalProperty<RdControllerSnapshotStatus>,
    private val _progress: RdOptionalProperty<Progress>,
    private val _size: RdOptionalProperty<String>,
    private val _artefactId: RdOptionalProperty<String>,
    private val _path: RdOptionalProperty<String>,
    private val _duration: RdOptionalProperty<Long>
) : RdBindableBase() {
    companion object : IMarshaller<RdControllerSnapshot> {
        override val _type: KClass<RdControllerSnapshot> = RdControllerSnapshot::class

        /**
         * Fixed type id for this marshaller, separate from the process model's id; changing it
         * changes how the type is recognised.
         */
        override val id: RdId get() = RdId(1248723039679877125L)

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdControllerSnapshot {
            val _id = RdId.read(buffer)
            val pid = buffer.readInt()
            // readDateTime pairs with writeDateTime in write, and the timestamp sits between pid
            // and the first property on the wire.
            val timestamp = buffer.readDateTime()
            val _process = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _status = RdOptionalProperty.read(ctx, buffer, RdControllerSnapshotStatus.marshaller)
            // The Progress companion is passed directly as the marshaller, whereas status goes
            // through RdControllerSnapshotStatus.marshaller.
            val _progress = RdOptionalProperty.read(ctx, buffer, Progress)
            val _size = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _artefactId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _path = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            // Duration is the only numeric property and uses the Long marshaller, while process,
            // size, artefactId and path all use the string marshaller.
            val _duration = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Long)
            // withId reapplies the id read first, so the rebuilt snapshot carries the sender's
            // RdId, and the result is cast back to RdControllerSnapshot.
            return RdControllerSnapshot(pid, timestamp, _process, _status, _progress, _size, _artefactId, _path, _duration).withId(_id) as RdControllerSnapshot
        }

        /**
         * Mirror image of read: any field added here must be added to read at the same position,
         * or everything after it is parsed wrongly.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdControllerSnapshot) {
            value.rdid.write(buffer)
            buffer.writeInt(value.pid)
            buffer.writeDateTime(value.timestamp)
            RdOptionalProperty.write(ctx, buffer, value._process)
            RdOptionalProperty.write(ctx, buffer, value._status)
            RdOptionalProperty.write(ctx, buffer, value._progress)
            RdOptionalProperty.write(ctx, buffer, value._size)
            RdOptionalProperty.write(ctx, buffer, value._artefactId)
            RdOptionalProperty.write(ctx, buffer, value._path)
            RdOptionalProperty.write(ctx, buffer, value._duration)
        }
    }
    val process: IOptProperty<String> get() = _process
    val status: IOptProperty<RdControllerSnapshotStatus> get() = _status
    val progress: IOptProperty<Progress> get() = _progress
    val size: IOptProperty<String> get() = _size
    val artefactId: IOptProperty<String> get() = _artefactId
    val path: IOptProperty<String> get() = _path
    val duration: IOptProperty<Long> get() = _duration
    /**
     * Only pid and timestamp are required, and every property starts empty with its matching
     * marshaller. For example, RdControllerSnapshot(42, Date()) has empty status and progress
     * until they are set.
     */
    constructor(pid: Int, timestamp: Date) : this(pid, timestamp, RdOptionalProperty<String>(FrameworkMarshallers.String), RdOptionalProperty<RdControllerSnapshotStatus>(RdControllerSnapshotStatus.marshaller), RdOptionalProperty<Progress>(Progress), RdOptionalProperty<String>(FrameworkMarshallers.String), RdOptionalProperty<String>(FrameworkMarshallers.String), RdOptionalProperty<String>(FrameworkMarshallers.String), RdOptionalProperty<Long>(FrameworkMarshallers.Long))
    init {
        _process.optimizeNested = true
        _status.optimizeNested = true
        _progress.optimizeNested = true
        _size.optimizeNested = true
        _artefactId.optimizeNested = true
        _path.optimizeNested = true
        // optimizeNested is set on all seven properties before they are registered as children
        // below.
        _duration.optimizeNested = true
        bindableChildren.add("process" to _process)
        bindableChildren.add("status" to _status)
        bindableChildren.add("progress" to _progress)
        bindableChildren.add("size" to _size)
        bindableChildren.add("artefactId" to _artefactId)
        bindableChildren.add("path" to _path)
        bindableChildren.add("duration" to _duration)
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("RdControllerSnapshot (")
        printer.indent {
            print("pid = "); pid.print(printer); println()
            print("timestamp = "); timestamp.print(printer); println()
            print("process = "); _process.print(printer); println()
            print("status = "); _status.print(printer); println()
            print("progress = "); _progress.print(printer); println()
            print("size = "); _size.print(printer); println()
            print("artefactId = "); _artefactId.print(printer); println()
            print("path = "); _path.print(printer); println()
            print("duration = "); _duration.print(printer); println()
        }
        printer.print(")")
    }
    @Suppress("UNCHECKED_CAST")
    override fun deepClone(): RdControllerSnapshot {
        // pid and timestamp are passed through as they are, and each property is deep-cloned, so
        // changes to the clone's properties do not reach this instance.
        return RdControllerSnapshot(pid, timestamp, _process.deepClonePolymorphic() as RdOptionalProperty<String>, _status.deepClonePolymorphic() as RdOptionalProperty<RdControllerSnapshotStatus>, _progress.deepClonePolymorphic() as RdOptionalProperty<Progress>, _size.deepClonePolymorphic() as RdOptionalProperty<String>, _artefactId.deepClonePolymorphic() as RdOptionalProperty<String>, _path.deepClonePolymorphic() as RdOptionalProperty<String>, _duration.deepClonePolymorphic() as RdOptionalProperty<Long>)
    }
}
