/*
 * Defines a shared Operation whose anonymous producer, built with AbstractCodeGenerator.ERROR, has
 * an empty produce().
 */
package com.intellij.database.dialects.base.generator

val NULL_OP = Operation(object : Producer(AbstractCodeGenerator.ERROR) {
  override fun produce() {}
})
