/*
 * Builds the "create partition function" statement. It writes the name and the parenthesised
 * parameter type, then on a new line the range direction and the boundary values list.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.model.MsPartitionFunction

class MsCreatePartitionFunction(context: ScriptingContext, element: MsPartitionFunction) : CreateProducerBase<MsPartitionFunction>(context, element) {
  override fun produceComment(exists: Boolean, comment: String?) = msAlterComment(exists, comment)

  override fun produceCreate() = newCoding {
    +"create partition function" + fqName()
    -"(" - script(element.parameterType) - ")"
    newLine()
    +"as range"
    +(if (element.isRight) "right" else "left")
    +"for values" + element.boundaryValues.joinToString(prefix = "(", postfix = ")")
  }
}
