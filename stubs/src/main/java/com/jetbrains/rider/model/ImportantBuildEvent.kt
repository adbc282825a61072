// Stand-in for the backend protocol's important build event model (an abstract base), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class ImportantBuildEvent(
    val file: String?,
    val subcategory: String?,
    val lineNumber: Int,
    val endLineNumber: Int,
    val columnNumber: Int,
    val endColumnNumber: Int,
    val code: String?,
    val projectId: ProjectId,
    val targetFramework: String?,
    val message: String
) : IPrintable {
    companion object : IAbstractDeclaration<ImportantBuildEvent> {
        /**
         * Throws on a subtype id with no registered marshaller, unlike rd-gen models, which return
         * an _Unknown instance.
         */
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): ImportantBuildEvent =
            throw IllegalStateException("No marshaller for ImportantBuildEvent subtype $unknownId")
    }
}
