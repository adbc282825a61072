/*
 * Collects a sequence's identity parameters as strings by delegating to the create producer that
 * the context helper builds for the sequence.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.model.basic.BasicSequence

/**
 * A null sequence yields an empty list.
 */
fun ElementProducer<*>.gatherSequenceIdentityParameters(sequence: BasicSequence?): List<String> = arrayListOf<String>().also {
  if (sequence != null) gatherSequenceIdentityParameters(sequence, it)
}

/**
 * The list is left unchanged when the helper's producer is not a CreateSequence.
 */
fun ElementProducer<*>.gatherSequenceIdentityParameters(sequence: BasicSequence, parameters: MutableList<String>) {
  (context.helper.createProducer(context, sequence) as? CreateSequence)?.gatherSequenceIdentityParameters(sequence, parameters)
}
