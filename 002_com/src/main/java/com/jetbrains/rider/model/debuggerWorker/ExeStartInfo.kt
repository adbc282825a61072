/*
 * Abstract base for executable start settings whose companion rebuilds an instance when the
 * incoming type id is not recognized. readUnknownInstance decodes the common fields in a fixed
 * order, copies whatever bytes remain in the object's declared size, and returns an
 * ExeStartInfo_Unknown holding the fields, the id and those bytes.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readList

abstract class ExeStartInfo (
    val exePath: String,
    val workingDirectory: String,
    val arguments: String,
    val environmentVariables: List<StringPair>,
    val runtimeArguments: String?,
    val executeAsIs: Boolean,
    val useExternalConsole: Boolean
) : DebuggerStartInfoBase()
 {
    
    companion object : IAbstractDeclaration<ExeStartInfo> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): ExeStartInfo  {
            // Recording the start lets the leftover count be size minus bytes consumed: start 100,
            // size 60, position 140 after the fields gives 20 bytes kept.
            val objectStartPosition = buffer.position
            val exePath = buffer.readString()
            val workingDirectory = buffer.readString()
            val arguments = buffer.readString()
            val environmentVariables = buffer.readList { StringPair.read(ctx, buffer) }
            // runtimeArguments is the one nullable field: a boolean flag, then the string only
            // when it is true.
            val runtimeArguments = if (buffer.readBoolean()) buffer.readString() else null
            val executeAsIs = buffer.readBool()
            val useExternalConsole = buffer.readBool()
            // keep the bytes of fields this side does not know about
            val unknownBytes = ByteArray(objectStartPosition + size - buffer.position)
            buffer.readByteArrayRaw(unknownBytes)
            return ExeStartInfo_Unknown(exePath, workingDirectory, arguments, environmentVariables, runtimeArguments, executeAsIs, useExternalConsole, unknownId, unknownBytes)
        }
        
        
    }
    
}
