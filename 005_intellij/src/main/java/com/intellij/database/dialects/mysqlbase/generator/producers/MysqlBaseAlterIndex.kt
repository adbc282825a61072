/*
 * Decides how a MySQL-family index change is scripted. Comment edits count as alterable only from
 * INDEX_COMMENT_VER on, requireRecreate says when the change needs a recreate, and
 * computeAlterField screens index type changes.
 */
package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterIndex
import com.intellij.database.dialects.base.generator.producers.TMP_NAME_FLAG_ID
import com.intellij.database.dialects.base.generator.supportedSince
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseIndex
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.model.meta.BasicMetaField
import com.intellij.database.script.generator.ScriptingCapabilities

class MysqlBaseAlterIndex(
  context: ScriptingContext,
  elements: ElementAlteration<out MysqlBaseIndex>
) : AlterIndex<MysqlBaseIndex>(context, elements) {

  override fun canAlterComment(): ScriptingCapabilities.VersionedCapability<Boolean> {
    return supportedSince(INDEX_COMMENT_VER)
  }

  /**
   * Example: with only COMMENT set on a server older than INDEX_COMMENT_VER, or only NAME set
   * while hasRename() holds, the fold stays false; any other flag whose v is true makes it true.
   */
  override fun requireRecreate(): Boolean {
    // renames and comments the server version doesn't know about never force a recreate
    return data.flags.all().fold(false) { x, f ->
      x || !((f.id === BasicModNamedElement.NAME || f.id === TMP_NAME_FLAG_ID) && hasRename() ||
             f.id === BasicModNamedElement.COMMENT && !task.version.isOrGreater(INDEX_COMMENT_VER)) && f.v
    }
  }

  override fun computeAlterField(f: BasicMetaField<MysqlBaseIndex>): Boolean? {
    if (f.id == MysqlBaseIndex.TYPE) {
      // Both sides are compared by their non-default index type. With assertions enabled a
      // difference fails here; otherwise it is returned as the alter decision.
      val res = getNonDefaultIndexType(element, task) != getNonDefaultIndexType(to, task)
      assert(!res)
      return res
    }
    return super.computeAlterField(f)
  }
}
