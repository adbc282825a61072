/*
 * Producer whose produce step runs the given lambda with itself as receiver.
 */
package com.intellij.database.dialects.base.generator

class SimpleProducer(type: OperationType, val delegate: Producer.() -> Unit) : Producer(type) {
  override fun produce() = delegate(this)
}
