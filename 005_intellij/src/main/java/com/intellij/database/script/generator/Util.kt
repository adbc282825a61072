/*
 * Factories for Text: a builder block, a wrapper that gives an empty Text for a null string, and
 * an empty Text. A filter also picks a schema's major objects and leaves out auto-created ones and
 * system tables.
 */
package com.intellij.database.script.generator

import com.intellij.database.model.basic.BasicMajorObject
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.basic.BasicTable

fun text(init: Text.() -> Unit) = Text().apply(init)

fun text(s: CharSequence?, markup: Boolean = false) = if (s == null) Text() else Text(s, markup)

fun empty() = Text()

fun getScriptableMajorObjects(o: BasicSchema): Iterable<BasicMajorObject> =
  o.getDasChildren(null).filter(BasicMajorObject::class.java)
    .filter { (it !is BasicTable || !it.isSystem) && !it.isAutoCreated }
