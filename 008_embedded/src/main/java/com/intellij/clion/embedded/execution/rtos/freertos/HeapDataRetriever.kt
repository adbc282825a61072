package com.intellij.clion.embedded.execution.rtos.freertos

import com.intellij.clion.embedded.execution.rtos.tryDecodeJsonFromConsoleOutput
import com.intellij.util.SmartList
import com.jetbrains.cidr.execution.debugger.CidrDebugProcess
import com.jetbrains.cidr.execution.debugger.memory.Address

class HeapDataRetriever(val data: FreeRtosDataManager) : DataRetriever<Heap>() {
    /**
     * Fills every gap between the given blocks, and before and after them within the heap range,
     * with "Allocated" blocks. Expects blocks sorted by start; an empty list is returned
     * unchanged.
     */
    private fun addAllocatedBlocksBetween(blocks: List<HeapBlock>, heapStart: Address, heapEnd: Address): List<HeapBlock> {
        if (blocks.isEmpty()) return blocks

        val mutableBlocks = blocks.toMutableList()

        mutableBlocks.listIterator().let {
            var curr: HeapBlock?
            var prev = it.next()
            while (it.hasNext()) {
                curr = it.next()
                // Adding through the iterator inserts before the next element without visiting it,
                // so each gap is filled once and the scan continues from curr.
                if (prev.end + 1 < curr.start) it.add(HeapBlock("Allocated", prev.end + 1, curr.start - prev.end - 1L, HeapBlockStatus.ALLOCATED))
                prev = curr
            }
        }

        // The leading gap is only filled when more than one byte separates heapStart from the
        // first block; its size runs from heapStart up to that block's start.
        if (heapStart + 1 < blocks.first().start) mutableBlocks.add(0, HeapBlock("Allocated", heapStart, blocks.first().start - heapStart, HeapBlockStatus.ALLOCATED))
        // Fill the tail gap up to heapEnd inclusive. Example: last block ends at 0x1FF and heapEnd
        // is 0x2FF, giving a block at 0x200 of size 0x100.
        if (blocks.last().end < heapEnd) mutableBlocks.add(HeapBlock("Allocated", blocks.last().end + 1, heapEnd - blocks.last().end, HeapBlockStatus.ALLOCATED))

        // Gap blocks were appended out of order, so the result is re-sorted by start address.
        return mutableBlocks.sortedBy { it.start }
    }

    private fun collectTaskBlocks(): List<HeapBlock> =
        data.taskData.flatMap { task ->
            val tcbSize = data.tcbStructSize
            val taskStackDesc = task.name + " (Task Stack)"
            val taskStackStart = task.stackBase
            // A task without a known stack end is measured up to its current stack top.
            val taskStackEnd = task.stackEnd ?: task.stackTop
            listOf(
                    HeapBlock(task.name + " (TCB)", task.handle, tcbSize, HeapBlockStatus.ALLOCATED),
                    HeapBlock(taskStackDesc, taskStackStart, (taskStackEnd - task.stackBase).toLong(), HeapBlockStatus.ALLOCATED)
                  )
        }

    private fun collectQueueBlocks(): List<HeapBlock> =
        data.queueData.map { q ->
            HeapBlock(q.name + " (Queue Data)", q.address, data.queueStructSize + q.dataSize.toLong(), HeapBlockStatus.ALLOCATED)
        }

    override suspend fun getObjectData(process: CidrDebugProcess): List<Heap> =
        process.debuggerCommandExecutor.executeCommand { driver ->
            try {
                // Unlimited printing keeps the heap JSON from being truncated; the finally block
                // restores the limit of 256 even if decoding fails.
                driver.executeInterpreterCommand(-1L, -1, "set print elements unlimited")
                val heapJson =
                    driver.executeInterpreterCommand(
                        -1L,
                        -1,
                        "p/r \$rtos_heap()"
                    )

                val heap =
                    tryDecodeJsonFromConsoleOutput(heapJson, Heap.serializer())
                        ?: return@executeCommand emptyList<Heap>()

                if (heap.type == "HEAP_2" || heap.type == "HEAP_4" || heap.type == "HEAP_5") {
                    // The FreeRTOS heap implementation does not keep track of allocation by
                    // itself (in contrast to the SEGGER heap implementations). Instead, the
                    // free blocks are stored in a linked list in the heap (see `BlockLink_t` in
                    // heap_4.c) and the allocated blocks are just tracked inside the internal
                    // task lists and the queue data.
                    // To provide a complete log of the heap we have to collect the allocated
                    // blocks from the queues and tasks and create the missing free blocks in
                    // the heap and associate them with the correct memory region.

                    val taskBlocks = collectTaskBlocks()
                    val queueBlocks = collectQueueBlocks()

                    // Free blocks, TCBs, stacks and queue buffers are merged and sorted by address
                    // before gap filling.
                    val blocks = (listOf(heap.blocks) + listOf(taskBlocks) + listOf(queueBlocks)).flatten().sortedBy { it.start }

                    // The FreeRTOS heap only contains pointer to the previous and next free
                    // block, so we now add all blocks which are between the free blocks.
                    heap.blocks = addAllocatedBlocksBetween(blocks, heap.start, heap.end)

                    if (heap.type == "HEAP_5") {
                        val iter = heap.regions.iterator()
                        // Regions are walked in order alongside the sorted blocks; a block that
                        // fits neither the current nor the next region is dropped. Assumes at
                        // least one region.
                        var region = iter.next()
                        heap.blocks.forEach {
                            if (it.fits(region)) region.blocks += it
                            else if (iter.hasNext()) {
                                region = iter.next()
                                if (it.fits(region)) region.blocks += it
                            }
                        }

                        // TODO: We should verify here that if there is more than one region,
                        //       that all regions contain at least one free block. A region
                        //       without a free block would probably never be detected.
                        heap.regions.forEach {
                            it.blocks = addAllocatedBlocksBetween(it.blocks, it.start, it.end)
                            it.used = it.blocks.filter { blk -> blk.status == HeapBlockStatus.ALLOCATED }.sumOf { blk -> blk.size }
                        }
                    } else {
                        // Single-region heaps reuse the heap-wide used count rather than summing
                        // blocks.
                        heap.regions.first().blocks = addAllocatedBlocksBetween(blocks, heap.start, heap.end)
                        heap.regions.first().used = heap.used
                    }
                }
                SmartList(heap)
            } finally {
                driver.executeInterpreterCommand(-1L, -1, "set print elements 256")
            }
        }
}
