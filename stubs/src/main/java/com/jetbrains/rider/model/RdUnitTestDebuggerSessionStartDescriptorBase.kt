// Stand-in for the backend protocol's unit test debugger session start descriptor base model (an abstract base), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.ide.model.EnvironmentVariable
import com.jetbrains.rd.util.string.IPrintable
import java.util.UUID

abstract class RdUnitTestDebuggerSessionStartDescriptorBase(
    val sessionId: UUID,
    val name: String,
    val executablePath: String,
    val commandLineArgs: String,
    val environmentVariables: List<EnvironmentVariable>,
    val workingDirPath: String,
    val runtimeArguments: String?,
    val redirectOutput: Boolean,
    val isCoreClr: Boolean,
    val isNative: Boolean,
    val executeAsIs: Boolean,
    val assemblyToDebug: String,
    val preferMono: Boolean
) : IPrintable {
    companion object : IAbstractDeclaration<RdUnitTestDebuggerSessionStartDescriptorBase> {
        /**
         * Throws on any subtype id that has no registered marshaller, unlike the generated model,
         * which reads such data into an unknown-subtype instance.
         */
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdUnitTestDebuggerSessionStartDescriptorBase =
            throw IllegalStateException("No marshaller for RdUnitTestDebuggerSessionStartDescriptorBase subtype $unknownId")
    }
}
