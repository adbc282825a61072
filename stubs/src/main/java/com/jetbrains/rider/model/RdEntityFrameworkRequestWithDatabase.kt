// Stand-in for the backend protocol's entity framework request with database model (an abstract base), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class RdEntityFrameworkRequestWithDatabase(
    val migrationsProjectId: Int,
    val configFileProjectId: Int,
    val connectionName: String?,
    val connectionString: String?,
    val connectionProviderName: String?,
    val force: Boolean?,
    val configurationTypeFQN: String?,
    val logLevel: RdEntityFrameworkLogLevel
) : IPrintable {
    companion object : IAbstractDeclaration<RdEntityFrameworkRequestWithDatabase> {
        /**
         * Throws on an unknown subtype id, where generated models wrap its bytes in an
         * unknown-subtype instance.
         */
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdEntityFrameworkRequestWithDatabase =
            throw IllegalStateException("No marshaller for RdEntityFrameworkRequestWithDatabase subtype $unknownId")
    }
}
