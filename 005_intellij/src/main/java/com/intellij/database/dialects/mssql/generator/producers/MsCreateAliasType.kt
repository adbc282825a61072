/*
 * Writes the create statement for an alias type.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.mssql.model.MsAliasType

/**
 * Creates an alias type over its base type.
 */
class MsCreateAliasType(context: ScriptingContext, element: MsAliasType) : CreateProducerBase<MsAliasType>(context, element) {
  override fun produceCreate() {
    // Example: create type dbo.Code from varchar(10) not null; a nullable type gets no trailing
    // clause.
    newCoding { +"create type" + fqName() + "from" + script(element.dasType) + (if (element.isNotNull) "not null" else null) }
  }
}
