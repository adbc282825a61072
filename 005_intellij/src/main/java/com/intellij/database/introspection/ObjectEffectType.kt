package com.intellij.database.introspection

/**
 * What a script did to an object it mentions.
 */
enum class ObjectEffectType {
  WAS_CREATED,
  WAS_ALTERED,
  WAS_RENAMED,
  WAS_DROPPED
}
