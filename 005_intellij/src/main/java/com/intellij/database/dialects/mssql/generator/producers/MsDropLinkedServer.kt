package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.mssql.model.MsLinkedServer

/**
 * A linked server is removed by calling a system procedure, so its name is passed as a quoted
 * string.
 */
class MsDropLinkedServer(context: ScriptingContext, element: MsLinkedServer) : DropProducerBase<MsLinkedServer>(context, element) {
  override fun produceDrop() {
    // single quotes in the name are doubled to keep the string literal intact
    newCoding { +"exec sp_dropserver" + "'" - "${element.name}".replace("'", "''") - "'" }
  }
}
