package com.intellij.database.util

import com.intellij.database.model.ObjectKind

/**
 * Where an object path lies: among the server's objects, in a database outside its schemas, or in a
 * schema (with that schema's path).
 */
sealed class ObjectPathNamespace {
  object InServer : ObjectPathNamespace()
  object InDatabase : ObjectPathNamespace()
  class InSchema(val schemaPath: ObjectPath) : ObjectPathNamespace()
}

/** The namespace the path's object lies in, from its nearest schema or database ancestor. */
fun getNamespace(path: ObjectPath): ObjectPathNamespace {
  var database = false
  var p = path.parent
  while (p != null) {
    if (p.kind == ObjectKind.SCHEMA) return ObjectPathNamespace.InSchema(p)
    if (p.kind == ObjectKind.DATABASE) database = true
    p = p.parent
  }
  return if (database) ObjectPathNamespace.InDatabase else ObjectPathNamespace.InServer
}

/** The name of the schema the path names or lies in; empty outside a schema. */
fun getSchemaName(path: ObjectPath): String {
  var p: ObjectPath? = path
  while (p != null && p.kind != ObjectKind.SCHEMA) p = p.parent
  return p?.name ?: ""
}

/** The path itself or its nearest ancestor whose kind is one of the kinds; null if there is none. */
fun thisOrParentOfKind(path: ObjectPath, kinds: Set<ObjectKind>): ObjectPath? {
  var p: ObjectPath? = path
  while (p != null && p.kind !in kinds) p = p.parent
  return p
}
