/*
 * Describes an execution stack for the debugger protocol: a display name, an optional top frame,
 * and a remote call that turns a ComputeFramesArg into a list of frames. Frames are typed only as
 * StackFrameModelBase, so the single top frame and every list element are written polymorphically.
 * Each one carries its concrete type, letting the reader rebuild the right subclass from the
 * registered serializers. The field order of id, name, top frame and call is shared by read and
 * write.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.ComputeFramesArg
import com.jetbrains.rd.ide.model.ExecutionStackModelBase
import com.jetbrains.rd.ide.model.StackFrameModelBase
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class CppCTDExecutionStackModel private constructor(
    displayName: String,
    topFrame: StackFrameModelBase?,
    _computeFrames: RdCall<ComputeFramesArg, List<StackFrameModelBase>>
) : ExecutionStackModelBase(displayName, topFrame, _computeFrames) {
    //companion
    
    companion object : IMarshaller<CppCTDExecutionStackModel> {
        override val _type: KClass<CppCTDExecutionStackModel> = CppCTDExecutionStackModel::class
        override val id: RdId get() = RdId(1749739536173532758)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CppCTDExecutionStackModel  {
            val id = RdId.read(buffer)
            val displayName = buffer.readString()
            // The frame's concrete type must be registered in ctx.serializers for readPolymorphic
            // to resolve it, and a null top frame is read back as null via the presence flag.
            val topFrame = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, StackFrameModelBase) }
            // The call is rebuilt with the same argument and result serializers that the secondary
            // constructor gives a fresh call. Calls made after binding therefore encode arguments
            // and decode replies the same way on both paths.
            val _computeFrames = RdCall.read(ctx, buffer, ComputeFramesArg, __StackFrameModelBaseListSerializer)
            return CppCTDExecutionStackModel(displayName, topFrame, _computeFrames).withId(id) 
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CppCTDExecutionStackModel) {
            value.rdid.write(buffer)
            buffer.writeString(value.displayName)
            buffer.writeNullable(value.topFrame) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            RdCall.write(ctx, buffer, value._computeFrames)
        }
        
        /**
         * One shared list serializer wraps the polymorphic element serializer, so each frame in a
         * reply is tagged with its own type.
         */
        private val __StackFrameModelBaseListSerializer = AbstractPolymorphic(StackFrameModelBase).list()
        
    }
    //secondary constructor
    constructor(
        displayName: String,
        topFrame: StackFrameModelBase?
    ) : this(
        displayName,
        topFrame,
        RdCall<ComputeFramesArg, List<StackFrameModelBase>>(ComputeFramesArg, __StackFrameModelBaseListSerializer)
    )
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("CppCTDExecutionStackModel (")
        printer.indent {
            print("displayName = "); displayName.print(printer); println()
            print("topFrame = "); topFrame.print(printer); println()
            print("computeFrames = "); _computeFrames.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): CppCTDExecutionStackModel   {
        return CppCTDExecutionStackModel(
            displayName,
            topFrame.deepClonePolymorphic(),
            _computeFrames.deepClonePolymorphic()
        )
    }
}
