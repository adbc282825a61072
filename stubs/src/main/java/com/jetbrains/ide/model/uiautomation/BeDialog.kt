// Stand-in for the IDE's UI-automation model of a dialog the backend describes: the control's common state (no file
// reads a member of its own); on the wire only its id (both ends are in one process here).
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.withId
import kotlin.reflect.KClass

class BeDialog : BeControl() {
    companion object : IMarshaller<BeDialog> {
        override val _type: KClass<BeDialog> = BeDialog::class
        override val id: RdId get() = RdId(BeDialog::class.qualifiedName.hashCode().toLong())

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeDialog = BeDialog().withId(RdId.read(buffer))

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeDialog) = value.rdid.write(buffer)
    }

    override fun deepClone(): BeDialog = BeDialog()
}
