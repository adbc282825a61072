/*
 * Lets kotlinx.serialization read and write Address fields as a single number. serialize writes
 * the address's unsigned long value, and deserialize builds an Address from the long it reads.
 */
package com.intellij.clion.embedded.execution.rtos.freertos

import com.jetbrains.cidr.execution.debugger.memory.Address
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Target addresses travel in the RTOS scripts' JSON as plain numbers.
 */
object AddressAsLongSerializer : KSerializer<Address> {
  /**
   * Declaring the descriptor as a primitive LONG makes formats such as JSON write a bare number
   * rather than an object.
   */
  override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Address", PrimitiveKind.LONG)

  override fun serialize(encoder: Encoder, value: Address) = encoder.encodeLong(value.unsignedLongValue)

  override fun deserialize(decoder: Decoder): Address = Address(decoder.decodeLong())
}
