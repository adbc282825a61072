/*
 * Builds the "create partition scheme" statement for the scheme's partition function, followed by
 * its file group mapping. When the check on the mapped groups passes, it writes the short "all to"
 * form naming one group. Otherwise it lists every file group reference in order.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.model.MsPartitionScheme

class MsCreatePartitionScheme(context: ScriptingContext, element: MsPartitionScheme) : CreateProducerBase<MsPartitionScheme>(context, element) {
  override fun produceComment(exists: Boolean, comment: String?) = msAlterComment(exists, comment)

  override fun produceCreate() = newCoding {
    val partitionFunction = element.partitionFunction

    +"create partition scheme" + fqName()
    newLine()
    +"as partition" + scr(partitionFunction)
    val fileGroups = element.fileGroups
    val fileGroupsHead = fileGroups.firstOrNull()
    // This is null when the list is empty or its first entry is null, and either case falls
    // through to the listed form.
    val oneFileGroup = fileGroupsHead?.objectId
    // every partition is mapped to the same file group
    if (partitionFunction != null && oneFileGroup != null && fileGroups.all { it?.objectId == oneFileGroup } && fileGroups.size > partitionFunction.boundaryValues.size + 1) {
      +"all to (" - name(element.fileGroupRefInfos.first()) - ")"
    }
    else {
      +"to (" - element.fileGroupRefInfos.joinToString { extractName(it) ?: "???" } - ")"
    }
  }
}
