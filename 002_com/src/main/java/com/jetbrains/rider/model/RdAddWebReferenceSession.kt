/*
 * Adds a project id to `RdWebReferenceSessionBase`, which receives the nullable `BeDialog` content
 * property. The companion marshaller writes the object's id, then the content property, then the
 * project id, and `read` consumes them in that same order before restoring the id with `withId`.
 * The public secondary constructor starts the session with null content. Cloning keeps the project
 * id and clones the content property.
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

class RdAddWebReferenceSession private constructor(
    val projectId: Int,
    _content: RdProperty<BeDialog?>
) : RdWebReferenceSessionBase(_content) {
    //companion
    
    companion object : IMarshaller<RdAddWebReferenceSession> {
        override val _type: KClass<RdAddWebReferenceSession> = RdAddWebReferenceSession::class
        override val id: RdId get() = RdId(4338717673286479331)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdAddWebReferenceSession  {
            val _id = RdId.read(buffer)
            // Content is read before projectId here, and `write` emits it in the same order. Both
            // methods must keep this order or the integer would be read from the wrong bytes.
            val _content = RdProperty.read(ctx, buffer, __BeDialogNullableSerializer)
            val projectId = buffer.readInt()
            return RdAddWebReferenceSession(projectId, _content).withId(_id) as RdAddWebReferenceSession
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdAddWebReferenceSession)  {
            value.rdid.write(buffer)
            RdProperty.write(ctx, buffer, value._content)
            buffer.writeInt(value.projectId)
        }
        
        
        /**
         * `nullable()` lets the content property hold null, which is the initial value the
         * secondary constructor gives it.
         */
        private val __BeDialogNullableSerializer =  BeDialog.nullable()
    }
    //secondary constructor
    constructor(
        projectId: Int
    ) : this(
        projectId,
        RdProperty<BeDialog?>(null, __BeDialogNullableSerializer)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdAddWebReferenceSession (")
        printer.indent {
            print("projectId = "); projectId.print(printer); println()
            print("content = "); _content.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdAddWebReferenceSession   {
        // The clone keeps projectId and clones only the content property. It does not copy the id
        // that `withId` set on the original.
        return RdAddWebReferenceSession(
            projectId,
            _content.deepClonePolymorphic()
        )
    }
}
