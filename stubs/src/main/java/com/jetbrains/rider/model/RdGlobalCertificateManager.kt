// Stand-in for the backend protocol's global certificate manager of the certificate manager host (a bindable model), written
// like the generated models; no file uses a member of it, so it has none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdGlobalCertificateManager : RdBindableBase() {
    companion object : IMarshaller<RdGlobalCertificateManager> {
        override val _type: KClass<RdGlobalCertificateManager> = RdGlobalCertificateManager::class
        override val id: RdId get() = RdId(9057819346357981662L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdGlobalCertificateManager = RdGlobalCertificateManager().withId(RdId.read(buffer))

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdGlobalCertificateManager) {
            value.rdid.write(buffer)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.print("RdGlobalCertificateManager ()")
    }

    override fun deepClone(): RdGlobalCertificateManager = RdGlobalCertificateManager()
}
