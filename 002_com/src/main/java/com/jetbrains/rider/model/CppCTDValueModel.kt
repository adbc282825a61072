/*
 * Carries one value of a debugger tree across the protocol. It holds four plain fields, a nullable
 * polymorphic source position, and a call that fetches the value's children on demand. The
 * companion reads and writes these in one fixed order that starts with the rdid. The call is added
 * as the bindable child computeChildren. Outside code builds the model through the public
 * constructor, which makes a new call, while deepClone uses the private constructor to pass a
 * cloned one.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.SourcePositionBase
import com.jetbrains.rd.ide.model.ValueEntityModelBase
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * A value the compile-time debugger shows: its name, type and text, where it was declared, and the call for its
 * children.
 */
class CppCTDValueModel private constructor(
    val name: String,
    val type: String,
    val value: String,
    val hasChildren: Boolean,
    val position: SourcePositionBase?,
    private val _computeChildren: RdCall<CppCTDComputeChildrenArg, List<ValueEntityModelBase>>
) : ValueEntityModelBase() {
    companion object : IMarshaller<CppCTDValueModel> {
        override val _type: KClass<CppCTDValueModel> = CppCTDValueModel::class
        override val id: RdId get() = RdId(3521857726196311117)

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CppCTDValueModel  {
            val _id = RdId.read(buffer)
            val name = buffer.readString()
            val type = buffer.readString()
            val value = buffer.readString()
            val hasChildren = buffer.readBoolean()
            // position is nullable and polymorphic, so the reader dispatches on its concrete
            // SourcePositionBase subtype.
            val position = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, SourcePositionBase) as SourcePositionBase }
            // The call is read with the same argument marshaller and list serializer that the
            // public constructor uses.
            val _computeChildren = RdCall.read(ctx, buffer, CppCTDComputeChildrenArg, __ValueEntityModelBaseListSerializer)
            // The read id is attached so the rebuilt model keeps its protocol identity.
            return CppCTDValueModel(name, type, value, hasChildren, position, _computeChildren).withId(_id) as CppCTDValueModel
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CppCTDValueModel)  {
            value.rdid.write(buffer)
            buffer.writeString(value.name)
            buffer.writeString(value.type)
            buffer.writeString(value.value)
            buffer.writeBoolean(value.hasChildren)
            buffer.writeNullable(value.position) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            RdCall.write(ctx, buffer, value._computeChildren)
        }

        /**
         * Serializes a list whose elements may be any ValueEntityModelBase subtype, each written
         * polymorphically.
         */
        private val __ValueEntityModelBaseListSerializer = AbstractPolymorphic(ValueEntityModelBase).list()
    }

    val computeChildren: IRdCall<CppCTDComputeChildrenArg, List<ValueEntityModelBase>> get() = _computeChildren

    init {
        bindableChildren.add("computeChildren" to _computeChildren)
    }

    //secondary constructor
    constructor(name: String, type: String, value: String, hasChildren: Boolean, position: SourcePositionBase?) : this(
        name, type, value, hasChildren, position,
        RdCall<CppCTDComputeChildrenArg, List<ValueEntityModelBase>>(CppCTDComputeChildrenArg, __ValueEntityModelBaseListSerializer)
    )

    override fun print(printer: PrettyPrinter)  {
        printer.println("CppCTDValueModel (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("type = "); type.print(printer); println()
            print("value = "); value.print(printer); println()
            print("hasChildren = "); hasChildren.print(printer); println()
            print("position = "); position.print(printer); println()
            print("computeChildren = "); _computeChildren.print(printer); println()
        }
        printer.print(")")
    }

    /**
     * The strings, the flag and the position are shared, and only the call is cloned. Unlike read,
     * no id is attached.
     */
    override fun deepClone(): CppCTDValueModel =
        CppCTDValueModel(name, type, value, hasChildren, position, _computeChildren.deepClonePolymorphic())
}
