// Stand-in for the IDE's UI-automation model of a text box the backend describes: the control's common state and its
// text; on the wire only its id (both ends are in one process here).
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty
import kotlin.reflect.KClass

class BeTextBox : BeControl() {
    private val _text = RdOptionalProperty(FrameworkMarshallers.String)

    val text: IOptProperty<String> get() = _text

    init {
        bindableChildren.add("text" to _text)
    }

    companion object : IMarshaller<BeTextBox> {
        override val _type: KClass<BeTextBox> = BeTextBox::class
        override val id: RdId get() = RdId(BeTextBox::class.qualifiedName.hashCode().toLong())

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeTextBox = BeTextBox().withId(RdId.read(buffer))

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeTextBox) = value.rdid.write(buffer)
    }

    override fun deepClone(): BeTextBox = BeTextBox()
}
