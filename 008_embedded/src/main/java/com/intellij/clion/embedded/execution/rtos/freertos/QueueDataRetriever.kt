/*
 * Gets queue descriptions as JSON from the debugger's $rtos_queue() function, then reads each
 * queue's storage from target memory and attaches one entry per queued item, packed into words.
 * Everything runs inside a single debugger command. The element print limit is lifted for the
 * query and set back to 256 afterwards.
 */
package com.intellij.clion.embedded.execution.rtos.freertos

import com.intellij.clion.embedded.execution.rtos.tryDecodeJsonFromConsoleOutput
import com.jetbrains.cidr.execution.debugger.CidrDebugProcess
import com.jetbrains.cidr.execution.debugger.backend.LLMemoryHunk
import com.jetbrains.cidr.execution.debugger.memory.AddressRange
import kotlinx.serialization.builtins.ListSerializer

class QueueDataRetriever : DataRetriever<Queue>() {
    override suspend fun getObjectData(process: CidrDebugProcess): List<Queue> {
        return process.debuggerCommandExecutor.executeCommand { driver ->
            try {
                // Lifted so that long JSON output is not truncated when printed.
                driver.executeInterpreterCommand(-1L, -1, "set print elements unlimited")

                val json = driver.executeInterpreterCommand(-1L, -1, "p/r \$rtos_queue()")
                // If the output cannot be decoded, an empty list is returned instead of an error.
                val queues = tryDecodeJsonFromConsoleOutput(json, ListSerializer(Queue.serializer())) ?: return@executeCommand emptyList()

                queues.forEach { q ->
                    if (q.dataSize > 0) {
                        // Reads dataSize bytes starting at head; queues with no storage are
                        // skipped.
                        val end = q.head.plus(q.dataSize)
                        val dataHunks = driver.dumpMemory(AddressRange(q.head, end))
                        assert(dataHunks.size == 1) { println(dataHunks) }
                        val hunk = dataHunks.first()
                        // Only the first currentLength slots are read, each dataItemSize bytes
                        // long, so with 8-byte items item 2 starts at offset 16.
                        for (i in 0..<q.currentLength) {
                            val data = getQueueDataElement(hunk, (i * q.dataItemSize).toInt(), q.dataItemSize)

                            q.data += QueueData(
                                queueName = q.name,
                                index = i.toInt(),
                                address = hunk.range.start.plus(i * q.dataItemSize.toLong()),
                                elements = data
                            )
                        }
                    }
                }

                queues
            } finally {
                // Runs even when decoding or reading throws, so the print limit is always set
                // back.
                driver.executeInterpreterCommand(-1L, -1, "set print elements 256")
            }
        }
    }

    // Packs the item's bytes into 4-byte words, followed by one shorter word for any remaining bytes
    private fun getQueueDataElement(hunk: LLMemoryHunk, offset: Int, itemSize: Int): List<Long> {
        val data = mutableListOf<Long>()

        var current = 0L
        for (j in 0 until itemSize / 4) {
            for (i in 0..3) {
                // Bytes are combined big-endian, so 01 02 03 04 gives 0x01020304, and the 0xFF
                // mask stops sign extension.
                current = (current shl 8) or (hunk.bytes[offset + j * 4 + i].toLong() and 0xFFL)
            }
            data += current
            current = 0L
        }
        if (itemSize % 4 > 0) {
            for (i in 0 until itemSize % 4) {
                current = (current shl 8) or (hunk.bytes[offset + (itemSize / 4) * 4 + i].toLong() and 0xFFL)
            }
            data += current
        }
        return data
    }
}
