/*
 * An epsilon rule's producer, which throws whenever it is invoked.
 */
package com.intellij.sql.formatter.model

object NoBlockProducer : () -> SqlBlock {
  override fun invoke(): Nothing {
    throw IllegalStateException("Epsilon rule cannot produce a block.")
  }
}
