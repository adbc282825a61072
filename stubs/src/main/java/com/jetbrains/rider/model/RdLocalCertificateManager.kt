// Stand-in for the backend protocol's local certificate manager of the certificate manager host (a bindable model), written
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

class RdLocalCertificateManager : RdBindableBase() {
    companion object : IMarshaller<RdLocalCertificateManager> {
        override val _type: KClass<RdLocalCertificateManager> = RdLocalCertificateManager::class
        override val id: RdId get() = RdId(-2432338056024297092L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdLocalCertificateManager = RdLocalCertificateManager().withId(RdId.read(buffer))

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdLocalCertificateManager) {
            value.rdid.write(buffer)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.print("RdLocalCertificateManager ()")
    }

    override fun deepClone(): RdLocalCertificateManager = RdLocalCertificateManager()
}
