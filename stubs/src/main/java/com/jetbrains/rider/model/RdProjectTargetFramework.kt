// Stand-in for the backend protocol's target framework of a project, written like the generated models: the ids of the
// frameworks it targets, once the backend knows them (the only member a file reads).
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdProjectTargetFramework private constructor(
    private val _targetFrameworkIds: RdOptionalProperty<List<RdTargetFrameworkInfo>>
) : RdBindableBase() {
    companion object : IMarshaller<RdProjectTargetFramework> {
        override val _type: KClass<RdProjectTargetFramework> = RdProjectTargetFramework::class
        override val id: RdId get() = RdId(-2344135781778878695L)

        private val __RdTargetFrameworkInfoListSerializer = RdTargetFrameworkInfo.list()

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectTargetFramework {
            val _id = RdId.read(buffer)
            val _targetFrameworkIds = RdOptionalProperty.read(ctx, buffer, __RdTargetFrameworkInfoListSerializer)
            return RdProjectTargetFramework(_targetFrameworkIds).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectTargetFramework) {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._targetFrameworkIds)
        }
    }

    val targetFrameworkIds: IOptProperty<List<RdTargetFrameworkInfo>> get() = _targetFrameworkIds

    init {
        bindableChildren.add("targetFrameworkIds" to _targetFrameworkIds)
    }

    constructor() : this(RdOptionalProperty<List<RdTargetFrameworkInfo>>(__RdTargetFrameworkInfoListSerializer))

    override fun deepClone(): RdProjectTargetFramework = RdProjectTargetFramework(_targetFrameworkIds.deepClonePolymorphic())

    override fun print(printer: PrettyPrinter) {
        printer.println("RdProjectTargetFramework (")
        printer.indent {
            print("targetFrameworkIds = "); _targetFrameworkIds.print(printer); println()
        }
        printer.print(")")
    }
}
