/*
 * Models a session for editing an existing web reference, identified by an Int. Its dialog content
 * is a nullable BeDialog property that is passed to the RdWebReferenceSessionBase parent. The
 * companion marshaller writes the id, the content property and then webReferenceId, and read takes
 * them back in that same order. The public constructor starts with no dialog, while the private
 * one receives ready-made children from read and deepClone.
 */
package com.jetbrains.rider.model

import com.jetbrains.ide.model.uiautomation.BeDialog
import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdEditWebReferenceSession private constructor(
    val webReferenceId: Int,
    _content: RdProperty<BeDialog?>
) : RdWebReferenceSessionBase(_content) {
    //companion
    
    companion object : IMarshaller<RdEditWebReferenceSession> {
        override val _type: KClass<RdEditWebReferenceSession> = RdEditWebReferenceSession::class
        override val id: RdId get() = RdId(5495325722345242224)
        
        /**
         * This is the serializer for the nullable dialog. Both read and the public constructor use
         * it, which lets the content be null.
         */
        private val __BeDialogNullableSerializer =  BeDialog.nullable()
        
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditWebReferenceSession  {
            val _id = RdId.read(buffer)
            // The wire order differs from the constructor's parameter order: content comes before
            // webReferenceId, as in write.
            val _content = RdProperty.read(ctx, buffer, __BeDialogNullableSerializer)
            val webReferenceId = buffer.readInt()
            // withId attaches the id read first instead of keeping the new object's default.
            return RdEditWebReferenceSession(webReferenceId, _content).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditWebReferenceSession)  {
            value.rdid.write(buffer)
            RdProperty.write(ctx, buffer, value._content)
            buffer.writeInt(value.webReferenceId)
        }
        
        
    }
    //secondary constructor
    constructor(
        webReferenceId: Int
    ) : this(
        webReferenceId,
        RdProperty<BeDialog?>(null, __BeDialogNullableSerializer)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdEditWebReferenceSession (")
        printer.indent {
            print("webReferenceId = "); webReferenceId.print(printer); println()
            print("content = "); _content.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdEditWebReferenceSession   {
        // webReferenceId is copied as is, and only the content property is deep cloned. The clone
        // is not given this object's id.
        return RdEditWebReferenceSession(
            webReferenceId,
            _content.deepClonePolymorphic()
        )
    }
}
