/*
 * Serializable heap region: a numbered address span, its blocks, and used bytes from which free is
 * derived.
 */
package com.intellij.clion.embedded.execution.rtos.freertos

import com.jetbrains.cidr.execution.debugger.memory.Address
import kotlinx.serialization.Serializable

@Serializable
data class HeapRegion(
    val number: Int,
    @Serializable(with = AddressAsLongSerializer::class)
    val start: Address,
    val size: Long,
    var blocks: List<HeapBlock> = listOf(),
) {
    /**
     * Inclusive last address, so start 0x1000 with size 16 gives 0x100F.
     */
    @Serializable(with = AddressAsLongSerializer::class)
    val end: Address = start.plus(size).minus(1)

    var used: Long = 0

    val free: Long
        get() = size - used
}
