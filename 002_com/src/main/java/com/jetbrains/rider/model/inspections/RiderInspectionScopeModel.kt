/*
 * Lists the inspection scope choices and marshals each one through rd's enum marshaller, with read
 * and write delegating to it.
 */
package com.jetbrains.rider.model.inspections

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

/**
 * Where the custom inspection scope dialog runs inspections: the three choices its dialog offers. Sent by ordinal.
 */
enum class RiderInspectionScopeModel {
    /**
     * Solution is ordinal 0, Project 1 and Custom 2; inserting or reordering constants changes
     * these numbers on the wire for both sides.
     */
    Solution,
    Project,
    Custom;
    companion object : IMarshaller<RiderInspectionScopeModel> {
        override val _type: KClass<RiderInspectionScopeModel> = RiderInspectionScopeModel::class
        override val id: RdId get() = RdId(0x52495343)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RiderInspectionScopeModel = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RiderInspectionScopeModel) = marshaller.write(ctx, buffer, value)
        /**
         * Declared after read and write, yet it is initialized when the companion loads, before
         * either of them can run.
         */
        val marshaller = FrameworkMarshallers.enum<RiderInspectionScopeModel>()
    }
}
