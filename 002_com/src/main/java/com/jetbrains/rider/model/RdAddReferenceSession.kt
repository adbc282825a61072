/*
 * Defines a bindable model for one project's add-reference session. It carries a project id and
 * six reactive members: an async stream of reference batches, a nullable message, a nullable
 * status, two calls that take lists of integer ids or path strings and return Unit, and a
 * payload-less clear signal. The companion marshaller writes the object's id, the project id and
 * then every member in a fixed order, and `read` consumes the buffer in that same order to rebuild
 * the object. The init block registers each member as a named bindable child, so binding the
 * session binds all six together.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IAsyncSignal
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdAddReferenceSession private constructor(
    val projectId: Int,
    private val _references: RdSignal<RdAddReferenceBatch>,
    private val _message: RdProperty<String?>,
    private val _ready: RdProperty<RdAddReferenceStatus?>,
    private val _add: RdCall<List<Int>, Unit>,
    private val _addByPath: RdCall<List<String>, Unit>,
    private val _clearRecent: RdSignal<Unit>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<RdAddReferenceSession> {
        override val _type: KClass<RdAddReferenceSession> = RdAddReferenceSession::class
        override val id: RdId get() = RdId(5751875110182223271)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdAddReferenceSession  {
            // `read` must mirror `write` field for field: rdid, projectId, references, message,
            // ready, add, addByPath, clearRecent. Changing the order on only one side would
            // misalign every value read after that point.
            val _id = RdId.read(buffer)
            val projectId = buffer.readInt()
            val _references = RdSignal.read(ctx, buffer, RdAddReferenceBatch)
            val _message = RdProperty.read(ctx, buffer, __StringNullableSerializer)
            val _ready = RdProperty.read(ctx, buffer, __RdAddReferenceStatusNullableSerializer)
            val _add = RdCall.read(ctx, buffer, __IntListSerializer, FrameworkMarshallers.Void)
            val _addByPath = RdCall.read(ctx, buffer, __StringListSerializer, FrameworkMarshallers.Void)
            val _clearRecent = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // The id taken from the buffer is attached with `withId`, so the rebuilt session keeps
            // the identifier its peer wrote.
            return RdAddReferenceSession(projectId, _references, _message, _ready, _add, _addByPath, _clearRecent).withId(_id) as RdAddReferenceSession
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdAddReferenceSession)  {
            value.rdid.write(buffer)
            buffer.writeInt(value.projectId)
            RdSignal.write(ctx, buffer, value._references)
            RdProperty.write(ctx, buffer, value._message)
            RdProperty.write(ctx, buffer, value._ready)
            RdCall.write(ctx, buffer, value._add)
            RdCall.write(ctx, buffer, value._addByPath)
            RdSignal.write(ctx, buffer, value._clearRecent)
        }
        
        
        /**
         * These serializers live in the companion and are shared by `read` and the secondary
         * constructor. The `nullable()` wrappers let the message and the status hold null, and the
         * `list()` wrappers serialize a whole List of Int or String as the argument of one call.
         */
        private val __StringNullableSerializer =  FrameworkMarshallers.String.nullable()
        private val __RdAddReferenceStatusNullableSerializer =  RdAddReferenceStatus.nullable()
        private val __IntListSerializer =  FrameworkMarshallers.Int.list()
        private val __StringListSerializer =  FrameworkMarshallers.String.list()
    }
    //fields
    val references: IAsyncSignal<RdAddReferenceBatch> get() = _references
    val message: IProperty<String?> get() = _message
    val ready: IProperty<RdAddReferenceStatus?> get() = _ready
    /**
     * The two calls are exposed as full `RdCall` rather than a narrower interface, so callers can
     * send requests and also install handlers.
     */
    val add: RdCall<List<Int>, Unit> get() = _add
    val addByPath: RdCall<List<String>, Unit> get() = _addByPath
    val clearRecent: ISignal<Unit> get() = _clearRecent
    //initializer
    init {
        _message.optimizeNested = true
        _ready.optimizeNested = true

        // This matches the `IAsyncSignal` accessor that exposes `references`.
        _references.async = true
        // Each member is added under its own name so that binding the session binds it as well. A
        // member left out of this list would never be bound.
        bindableChildren.add("references" to _references)
        bindableChildren.add("message" to _message)
        bindableChildren.add("ready" to _ready)
        bindableChildren.add("add" to _add)
        bindableChildren.add("addByPath" to _addByPath)
        bindableChildren.add("clearRecent" to _clearRecent)
    }
    
    //secondary constructor
    constructor(
        projectId: Int
    ) : this(
        projectId,
        RdSignal<RdAddReferenceBatch>(RdAddReferenceBatch),
        RdProperty<String?>(null, __StringNullableSerializer),
        RdProperty<RdAddReferenceStatus?>(null, __RdAddReferenceStatusNullableSerializer),
        RdCall<List<Int>, Unit>(__IntListSerializer, FrameworkMarshallers.Void),
        RdCall<List<String>, Unit>(__StringListSerializer, FrameworkMarshallers.Void),
        RdSignal<Unit>(FrameworkMarshallers.Void)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // The output opens with the type name, prints every field on its own indented line and
        // ends with a closing parenthesis.
        printer.println("RdAddReferenceSession (")
        printer.indent {
            print("projectId = "); projectId.print(printer); println()
            print("references = "); _references.print(printer); println()
            print("message = "); _message.print(printer); println()
            print("ready = "); _ready.print(printer); println()
            print("add = "); _add.print(printer); println()
            print("addByPath = "); _addByPath.print(printer); println()
            print("clearRecent = "); _clearRecent.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdAddReferenceSession   {
        // The clone reuses projectId and clones each member polymorphically. It does not carry
        // over the id that `withId` set on the original.
        return RdAddReferenceSession(
            projectId,
            _references.deepClonePolymorphic(),
            _message.deepClonePolymorphic(),
            _ready.deepClonePolymorphic(),
            _add.deepClonePolymorphic(),
            _addByPath.deepClonePolymorphic(),
            _clearRecent.deepClonePolymorphic()
        )
    }
}
