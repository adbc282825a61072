/*
 * Holds the FreeRTOS objects that the RTOS scripts report as JSON and kotlinx.serialization
 * decodes, with addresses going through AddressAsLongSerializer. Task, Queue, QueueData, HeapBlock
 * and Heap each write one CSV row through writeCsv, in the same order as their companion's
 * columnNames headings. DataRetriever is the reading side: each subclass returns the list of one
 * kind of object for a debug process.
 */
package com.intellij.clion.embedded.execution.rtos.freertos

import com.jetbrains.cidr.execution.debugger.CidrDebugProcess
import com.jetbrains.cidr.execution.debugger.memory.Address
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import java.io.PrintWriter

/**
 * Writes one CSV row; values holding a comma or a quote are quoted.
 */
fun PrintWriter.writeCsv(vararg values: String) {
  // A value holding a comma or a quote is wrapped in quotes, with each inner quote doubled; any
  // other value is written as it is. For example, the values x and a,b give x,"a,b", and say "hi"
  // becomes "say ""hi""".
  println(values.joinToString(",") { if (it.contains(',') || it.contains('"')) "\"" + it.replace("\"", "\"\"") + "\"" else it })
}

/**
 * Reads one kind of FreeRTOS object from a suspended target.
 */
abstract class DataRetriever<T> {
  /**
   * This is a suspend function, so it must be called from a coroutine or from another suspend
   * function.
   */
  abstract suspend fun getObjectData(process: CidrDebugProcess): List<T>
}

class TimerDataRetriever : DataRetriever<Timer>() {
  /**
   * The debugger's command executor runs the given command object, and its result is returned as
   * the timer list.
   */
  override suspend fun getObjectData(process: CidrDebugProcess): List<Timer> =
    process.debuggerCommandExecutor.executeCommand(TimerDataRetrieverGetObjectDataClosure2())
}

/**
 * The FreeRTOSConfig.h options the objects views depend on, as `$rtos_config()` reports them.
 */
@Serializable
data class FreeRtosConfig(
  val useTraceFacility: Boolean = false,
  val useTimers: Boolean = false,
  val heapInfoAvailable: Boolean = false,
  val queueRegistryEnabled: Boolean = false,
  val generateRuntimeStats: Boolean = false,
  val recordStackHighAddress: Boolean = false,
  val useMutexes: Boolean = false,
)

/**
 * Only id, name and state must be present in the JSON. Every other field falls back to its default
 * when the script leaves it out: zero, Address(0) or null.
 */
@Serializable
data class Task(
  val id: Long,
  val name: String,
  val state: String,
  val priority: Long = 0,
  @Serializable(with = AddressAsLongSerializer::class)
  val handle: Address = Address(0),
  @Serializable(with = AddressAsLongSerializer::class)
  val stackBase: Address = Address(0),
  @Serializable(with = AddressAsLongSerializer::class)
  val stackTop: Address = Address(0),
  @Serializable(with = AddressAsLongSerializer::class)
  val stackEnd: Address? = null,
  val programCounter: Long = 0,
  val posixThreadId: String? = null,
  val eventObjectPtr: Long = 0,
) {
  /**
   * Transient keeps eventObject out of the JSON in both directions, so only code can set it.
   * Because it is declared in the class body, it is also left out of equals, hashCode and copy.
   */
  @Transient
  var eventObject: String = ""

  fun exportCsv(writer: PrintWriter) {
    writer.writeCsv(id.toString(), name, state, priority.toString(), handle.toString(), stackBase.toString(), stackTop.toString(), eventObject)
  }

  companion object {
    val columnNames: Array<String> = arrayOf("ID", "Name", "State", "Priority", "Handle", "Stack Base", "Stack Top", "Event Object")
  }
}

/**
 * name, address and head have no default, so decoding fails on JSON that lacks any of them. The
 * waiting-task Pairs are read as objects with first and second fields.
 */
@Serializable
data class Queue(
  val name: String,
  val type: String = "",
  @Serializable(with = AddressAsLongSerializer::class)
  val address: Address,
  @Serializable(with = AddressAsLongSerializer::class)
  val head: Address,
  val dataSize: Long = 0,
  val dataItemSize: Int = 0,
  val currentLength: Int = 0,
  val maxLength: Int = 0,
  /** Address of the first task waiting to receive, and how many wait. */
  val rxWaitingTasks: Pair<Long, Long> = 0L to 0L,
  /** Address of the first task waiting to send, and how many wait. */
  val txWaitingTasks: Pair<Long, Long> = 0L to 0L,
) {
  /**
   * data is filled in code, not from JSON. As a body property it is left out of equals and copy,
   * so a copied Queue starts with a new, empty list.
   */
  @Transient
  val data: MutableList<QueueData> = mutableListOf()

  fun exportCsv(writer: PrintWriter) {
    writer.writeCsv(name, type, address.toString(), currentLength.toString(), maxLength.toString(), dataItemSize.toString())
  }

  companion object {
    val columnNames: Array<String> = arrayOf("Name", "Type", "Address", "Length", "Max Length", "Item Size")
  }
}

data class QueueData(val queueName: String, val index: Int, val address: Address, val elements: List<Long>) {
  fun exportCsv(writer: PrintWriter) {
    // elements are written in hex, separated by spaces. For example, [255, 16] gives 0xff 0x10.
    writer.writeCsv(queueName, index.toString(), address.toString(), elements.joinToString(" ") { "0x" + it.toString(16) })
  }

  companion object {
    val columnNames: Array<String> = arrayOf("Queue", "Index", "Address", "Data")
  }
}

enum class HeapBlockStatus { FREE, ALLOCATED }

/**
 * status defaults to FREE when the JSON does not carry it.
 */
@Serializable
data class HeapBlock(
  val name: String,
  @Serializable(with = AddressAsLongSerializer::class)
  val start: Address,
  val size: Long,
  val status: HeapBlockStatus = HeapBlockStatus.FREE,
) {
  /** Inclusive last byte. */
  val end: Address get() = start + size - 1

  /**
   * The block fits when both its first and its last byte lie within the region's start and end.
   * For example, start 0x1000 with size 16 gives end 0x100F, which fits a region ending at 0x100F
   * but not one ending at 0x100E.
   */
  fun fits(region: HeapRegion): Boolean = start >= region.start && end <= region.end

  fun exportCsv(writer: PrintWriter) {
    writer.writeCsv(name, start.toString(), size.toString(), status.name)
  }

  companion object {
    val columnNames: Array<String> = arrayOf("Name", "Start", "Size", "Status")
  }
}

/**
 * blocks is the only var among Heap's constructor properties, so the block list can be replaced
 * after decoding.
 */
@Serializable
data class Heap(
  val type: String,
  @Serializable(with = AddressAsLongSerializer::class)
  val start: Address,
  @Serializable(with = AddressAsLongSerializer::class)
  val end: Address,
  val size: Long = 0,
  val used: Long = 0,
  var blocks: List<HeapBlock> = listOf(),
  val regions: List<HeapRegion> = listOf(),
) {
  fun exportCsv(writer: PrintWriter) {
    // The row holds the summary only and leaves out blocks and regions.
    writer.writeCsv(type, start.toString(), end.toString(), size.toString(), used.toString())
  }

  companion object {
    val columnNames: Array<String> = arrayOf("Type", "Start", "End", "Size", "Used")
  }
}
