/*
 * Exposes a multimap from object paths to operations as a function, so callers can look up the
 * operations registered under a path.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.database.util.ObjectPath
import com.intellij.util.containers.MultiMap

private class ResolveRequestLookup(
  private val receiver: MultiMap<ObjectPath, Operation>,
) : (ObjectPath) -> Collection<Operation> {
  override fun invoke(path: ObjectPath): Collection<Operation> {
    return receiver[path]
  }
}
