/*
 * Emits DROP TABLESPACE by nameScr(), turning a cascade into the INCLUDING CONTENTS AND DATAFILES
 * phrase.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.oracle.model.OraTablespace

/**
 * Drops a tablespace (with its contents and files, when cascading).
 */
class OraDropTablespace(context: ScriptingContext, element: OraTablespace) : DropProducerBase<OraTablespace>(context, element) {
  override fun produceDrop() {
    // cascade()?.let discards whatever cascade() returns and puts the fixed phrase in its place;
    // when cascade() is null, this piece is null too.
    newCoding { +"drop tablespace" + nameScr() + cascade()?.let { "including contents and datafiles" } }
  }
}
