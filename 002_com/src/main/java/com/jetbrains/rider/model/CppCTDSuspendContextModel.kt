/*
 * Models a debugger suspend context for the rd protocol. It holds an optional active execution
 * stack and a remote call that returns the list of stacks, and its companion marshals it to and
 * from a buffer. The public constructor builds a fresh call, while the private one takes a call
 * that read or deepClone has already built. Serialization order is fixed: the RdId, then the
 * nullable polymorphic active stack, then the call. read must consume the fields in exactly the
 * order write emits them.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.ExecutionStackModelBase
import com.jetbrains.rd.ide.model.SuspendContextModelBase
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class CppCTDSuspendContextModel private constructor(
    activeStack: ExecutionStackModelBase?,
    _computeStacks: RdCall<Unit, List<ExecutionStackModelBase>>
) : SuspendContextModelBase(activeStack, _computeStacks) {
    /**
     * Builds the call with a Void request marshaller and the polymorphic stack list serializer, so
     * callers supply only the active stack.
     */
    constructor(activeStack: ExecutionStackModelBase?) : this(
        activeStack,
        RdCall<Unit, List<ExecutionStackModelBase>>(FrameworkMarshallers.Void, CppCTDSuspendContextModel.__ExecutionStackModelBaseListSerializer)
    ) 
    override fun print(printer: PrettyPrinter)  {
        printer.println("CppCTDSuspendContextModel (")
        printer.indent {
            print("activeStack = "); activeStack.print(printer); println()
            print("computeStacks = "); _computeStacks.print(printer); println()
        }
        printer.print(")")
    }
    /**
     * Rebuilds the model through the private constructor from polymorphic deep clones of both
     * children rather than the originals.
     */
    override fun deepClone(): CppCTDSuspendContextModel   {
        return CppCTDSuspendContextModel(
            activeStack.deepClonePolymorphic(),
            _computeStacks.deepClonePolymorphic()
        )
    }
    companion object : IMarshaller<CppCTDSuspendContextModel> {
        /**
         * Elements are handled through AbstractPolymorphic, so each stack in the list keeps its
         * concrete subclass of ExecutionStackModelBase across the wire.
         */
        private val __ExecutionStackModelBaseListSerializer = AbstractPolymorphic(ExecutionStackModelBase).list()
        
        override val _type: KClass<CppCTDSuspendContextModel> = CppCTDSuspendContextModel::class
        override val id: RdId get() = RdId(4673338666448880819)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CppCTDSuspendContextModel  {
            val _id = RdId.read(buffer)
            // A null active stack is marked as absent by writeNullable in write and comes back as
            // null here.
            val activeStack = buffer.readNullable { ctx.serializers.readPolymorphic<ExecutionStackModelBase>(ctx, buffer, ExecutionStackModelBase) }
            val _computeStacks = RdCall.read(ctx, buffer, FrameworkMarshallers.Void, __ExecutionStackModelBaseListSerializer)
            // The id read first is attached with withId, matching the rdid that write emits before
            // the fields.
            val res = CppCTDSuspendContextModel(
                activeStack,
                _computeStacks
            ).withId(_id)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CppCTDSuspendContextModel)  {
            value.rdid.write(buffer)
            buffer.writeNullable(value.activeStack) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            RdCall.write(ctx, buffer, value._computeStacks)
        }
        
        
    }
}
