/*
 * Produces SQL Server create-index statements by overriding hooks of the generic index creator. It
 * picks the index keyword and adds an include list of extra columns. It also adds a fulltext
 * key-index clause, relational options and a data-space clause, and scripts each key column
 * through a shared helper. Comments go through the SQL Server comment routine, and enable/disable
 * work goes to a newly built SQL Server generator on each access.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.BaseEnableDisableGenerator
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateIndex
import com.intellij.database.dialects.mssql.generator.MsEnableDisableGenerator
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.model.MsLikeIndex
import com.intellij.database.model.basic.BasicIndex
import com.intellij.database.model.basic.BasicLikeColumn

class MsCreateIndex(context: ScriptingContext, element: MsLikeIndex) : CreateIndex<MsLikeIndex>(context, element) {
  override fun canDisable(context: ScriptingContext): Boolean {
    return true
  }

  override fun qualifyName(): Boolean {
    return false
  }

  override fun produceComment(exists: Boolean, comment: String?) {
    msAlterComment(exists, comment)
  }

  override fun makeIndexWord(index: BasicIndex): String {
    val i = index as MsLikeIndex
    // Unique takes precedence over fulltext: a unique clustered index yields "unique clustered
    // index", and fulltext is checked only when the index is neither unique nor clustering.
    return if (i.isUnique) (if (i.isClustering) "unique clustered index" else "unique index")
    else if (i.isClustering) "clustered index"
    else if (i.isFulltext) "fulltext index"
    else "index"
  }

  override fun includeClause() {
    val includedColNames = element.includedColNames
    // An empty include list emits no clause, so no empty "include ()" is produced.
    if (!includedColNames.isEmpty()) {
      sqlClause {
        this + "include (" - element.includedColNames.joined { +quote(it, true) } - ")"
      }
    }
  }

  override fun appendProperties() {
    if (element.isFulltext) {
      sqlClause {
        +"key index" + name(element.fulltextUniqueIndexRefInfo)
      }
    }
    appendIndexRelationalPropertiesAsClauseWith(element, context)
    produceOnDataSpaceClause(this, element)
  }

  override fun scriptColumn(index: Int, col: BasicLikeColumn?, colName: String) {
    scriptIndexColumn(element, col, colName)
  }

  override val enableDisableGenerator: BaseEnableDisableGenerator get() {
    return MsEnableDisableGenerator(context)
  }
}
