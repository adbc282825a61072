/*
 * A script consumer whose tags map to files; a tag's id is its file path.
 */
package com.intellij.database.script.generator

import com.intellij.database.util.ObjectPath

import java.nio.file.Path

interface FileScriptConsumer<T> : ScriptConsumer<T> {
  fun getFile(tag: T): Path

  override fun getId(tag: T): Any {
    return getFile(tag)
  }

  fun getScope(p: Path): ObjectPath?
}
