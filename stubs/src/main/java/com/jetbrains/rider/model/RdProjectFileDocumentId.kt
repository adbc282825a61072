// Stand-in for the backend protocol's id of a project file's document: the file's path and file system, and the id of
// the project model item it was opened as, written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.ide.model.RdFileDocumentId
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdProjectFileDocumentId(
    val projectModelElementId: Int,
    filePath: String,
    protocol: String
) : RdFileDocumentId(filePath, protocol) {
    companion object : IMarshaller<RdProjectFileDocumentId> {
        override val _type: KClass<RdProjectFileDocumentId> = RdProjectFileDocumentId::class
        override val id: RdId get() = RdId(-4598377810458133337L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectFileDocumentId {
            val filePath = buffer.readString()
            val protocol = buffer.readString()
            return RdProjectFileDocumentId(buffer.readInt(), filePath, protocol)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectFileDocumentId) {
            buffer.writeString(value.filePath)
            buffer.writeString(value.protocol)
            buffer.writeInt(value.projectModelElementId)
        }
    }

    override fun equals(other: Any?): Boolean = super.equals(other) && (other as RdProjectFileDocumentId).projectModelElementId == projectModelElementId
    override fun hashCode(): Int = super.hashCode() * 31 + projectModelElementId
    override fun print(printer: PrettyPrinter) { printer.print("RdProjectFileDocumentId ($protocol://$filePath, project model id $projectModelElementId)") }
}
