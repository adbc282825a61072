/*
 * Models a debugger entity node that adds a top flag and an optional comment to the fields it
 * inherits from ObjectEntityBase, and it is sent over the rd protocol by its companion marshaller.
 * The public constructor creates new RdCall endpoints for the object-properties, children and
 * children-with-properties requests. The private constructor takes calls that are already built,
 * so read can pass deserialized ones and deepClone can pass cloned ones. read and write walk one
 * fixed field order: the entity's rdid, the inherited fields with the three calls placed between
 * them, and then isTop and comment.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.ComputeChildrenArgBase
import com.jetbrains.rd.ide.model.ComputeChildrenWithPropertiesArg
import com.jetbrains.rd.ide.model.ComputeObjectPropertiesArgBase
import com.jetbrains.rd.ide.model.EntityBase
import com.jetbrains.rd.ide.model.ValueEntityModelBase
import com.jetbrains.rd.ide.model.ValuePropertiesModelBase
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Only this constructor accepts existing RdCall objects, which keeps endpoint creation with the
 * public constructor and the marshaller.
 */
class GroupProxy private constructor(
    val isTop: Boolean,
    val comment: String?,
    id: Int,
    valueOriginKind: ValueOriginKind,
    properties: ValuePropertiesModelBase?,
    _computeObjectProperties: RdCall<ComputeObjectPropertiesArgBase, ValuePropertiesModelBase>,
    name: String,
    _computeChildren: RdCall<ComputeChildrenArgBase, List<ValueEntityModelBase>>,
    _computeChildrenWithProperties: RdCall<ComputeChildrenWithPropertiesArg, List<EntityBase>>
) : ObjectEntityBase (
    id,
    valueOriginKind,
    properties,
    _computeObjectProperties,
    name,
    _computeChildren,
    _computeChildrenWithProperties
) {
    //companion
    
    companion object : IMarshaller<GroupProxy> {
        override val _type: KClass<GroupProxy> = GroupProxy::class
        
        override val id: RdId get() = RdId(17550541226261410)
        
        /**
         * The suppression covers the cast of readPolymorphic's general result to
         * ValuePropertiesModelBase below.
         */
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GroupProxy  {
            // The rdid is read first and reattached with withId at the end, so the rebuilt object
            // keeps the identity that the writer sent.
            val _id = RdId.read(buffer)
            val id = buffer.readInt()
            val valueOriginKind = buffer.readEnum<ValueOriginKind>()
            // Properties go through ctx.serializers with polymorphic dispatch, so any registered
            // subtype is restored; the nullable marker allows it to be absent.
            val properties = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, ValuePropertiesModelBase.Companion) as ValuePropertiesModelBase }
            // The argument and result serializers given to each RdCall.read must match those in
            // the public constructor, or the endpoints disagree on payload types.
            val _computeObjectProperties = RdCall.read(ctx, buffer, AbstractPolymorphic(ComputeObjectPropertiesArgBase.Companion), AbstractPolymorphic(ValuePropertiesModelBase.Companion))
            val name = buffer.readString()
            val _computeChildren = RdCall.read(ctx, buffer, AbstractPolymorphic(ComputeChildrenArgBase.Companion), __ValueEntityModelBaseListSerializer)
            val _computeChildrenWithProperties = RdCall.read(ctx, buffer, ComputeChildrenWithPropertiesArg.Companion, __EntityBaseListSerializer)
            // isTop and comment come after every inherited field, and write puts them in the same
            // place; a new field must go in the same position in both methods.
            val isTop = buffer.readBool()
            val comment = buffer.readNullable { buffer.readString() }
            return GroupProxy(isTop, comment, id, valueOriginKind, properties, _computeObjectProperties, name, _computeChildren, _computeChildrenWithProperties).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GroupProxy)  {
            // Each write here pairs with the read at the same position; reordering one without the
            // other shifts every later field.
            value.rdid.write(buffer)
            buffer.writeInt(value.id)
            buffer.writeEnum(value.valueOriginKind)
            buffer.writeNullable(value.properties) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            RdCall.write(ctx, buffer, value._computeObjectProperties)
            buffer.writeString(value.name)
            RdCall.write(ctx, buffer, value._computeChildren)
            RdCall.write(ctx, buffer, value._computeChildrenWithProperties)
            buffer.writeBool(value.isTop)
            buffer.writeNullable(value.comment) { buffer.writeString(it) }
        }
        
        /**
         * These list serializers wrap a polymorphic element serializer, so each list item can be
         * any registered subtype; read and the public constructor both use them.
         */
        private val __ValueEntityModelBaseListSerializer = AbstractPolymorphic(ValueEntityModelBase.Companion).list()
        private val __EntityBaseListSerializer = AbstractPolymorphic(EntityBase.Companion).list()
    }
    //secondary constructor
    constructor(
        isTop: Boolean,
        comment: String?,
        id: Int,
        valueOriginKind: ValueOriginKind,
        properties: ValuePropertiesModelBase?,
        name: String
    ) : this(
        isTop,
        comment,
        id,
        valueOriginKind,
        properties,
        RdCall(AbstractPolymorphic(ComputeObjectPropertiesArgBase.Companion), AbstractPolymorphic(ValuePropertiesModelBase.Companion)),
        name,
        RdCall(AbstractPolymorphic(ComputeChildrenArgBase.Companion), __ValueEntityModelBaseListSerializer),
        RdCall(ComputeChildrenWithPropertiesArg.Companion, __EntityBaseListSerializer)
    )
    
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Labels drop the underscore from the call fields, and rdid is not printed.
        printer.println("GroupProxy (")
        printer.indent {
            print("isTop = "); isTop.print(printer); println()
            print("comment = "); comment.print(printer); println()
            print("id = "); id.print(printer); println()
            print("valueOriginKind = "); valueOriginKind.print(printer); println()
            print("properties = "); properties.print(printer); println()
            print("computeObjectProperties = "); _computeObjectProperties.print(printer); println()
            print("name = "); name.print(printer); println()
            print("computeChildren = "); _computeChildren.print(printer); println()
            print("computeChildrenWithProperties = "); _computeChildrenWithProperties.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): GroupProxy   {
        // isTop, comment, id, valueOriginKind and name are passed as they are, while properties
        // and all three calls go through deepClonePolymorphic. withId is not called on the new
        // object, unlike in read.
        return GroupProxy(
            isTop,
            comment,
            id,
            valueOriginKind,
            properties.deepClonePolymorphic(),
            _computeObjectProperties.deepClonePolymorphic(),
            name,
            _computeChildren.deepClonePolymorphic(),
            _computeChildrenWithProperties.deepClonePolymorphic()
        )
    }
}
