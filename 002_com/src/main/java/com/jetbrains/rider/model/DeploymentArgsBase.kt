/*
 * Declares the abstract argument type for a deployment request, which carries the project kind and
 * project file path, and supplies a reader that still builds an object when a subtype's id is not
 * known locally.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter

abstract class DeploymentArgsBase (
    val projectKind: RunnableProjectKind,
    val projectFilePath: String
) : IPrintable {
    
    companion object : IAbstractDeclaration<DeploymentArgsBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): DeploymentArgsBase  {
            val objectStartPosition = buffer.position
            val projectKind = RunnableProjectKind.read(ctx, buffer)
            val projectFilePath = buffer.readString()
            // The bytes left within the object's declared size after the two known fields are kept
            // raw; for example, start 100, size 40 and position 130 after the fields give 10
            // bytes.
            val unknownBytes = ByteArray(objectStartPosition + size - buffer.position)
            buffer.readByteArrayRaw(unknownBytes)
            return DeploymentArgsBase_Unknown(projectKind, projectFilePath, unknownId, unknownBytes)
        }
        
    }
    
    override fun print(printer: PrettyPrinter)  {
        super<IPrintable>.print(printer)
    }
    
}
