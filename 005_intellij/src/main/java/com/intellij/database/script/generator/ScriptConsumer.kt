/*
 * distribute maps an element to a tag or null; consume receives a result for a tag.
 */
package com.intellij.database.script.generator

import com.intellij.database.model.basic.BasicElement

interface ScriptConsumer<T> {
  fun ignoreDependencies(): Boolean
  fun distribute(element: BasicElement): T?
  fun consume(result: ScriptingResult, tag: T)

  fun getId(tag: T): Any
}
