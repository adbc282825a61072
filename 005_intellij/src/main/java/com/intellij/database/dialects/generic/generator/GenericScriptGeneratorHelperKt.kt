package com.intellij.database.dialects.generic.generator

import com.intellij.database.dialects.base.generator.producers.AlterProducerBase

/**
 * Emits "alter <type> <current qualified name> rename to <new name>", for example "alter sequence
 * s1 rename to s2". The type keyword is passed in by the caller, so one helper serves every object
 * kind.
 */
fun AlterProducerBase<*>.alterRename(type: String) {
  newCoding {
    // name() falls back to "???" when the new name is unknown
    +"alter" + type + fqFromName() + "rename to" + name(toNameScr())
  }
}
