/*
 * Builds an Oracle CREATE TABLESPACE statement from an OraTablespace model. The header words come
 * from the content category and the bigfile flag. Inside an indented block, each data file then
 * becomes a clause with its size and autoextend settings, followed by optional blocksize, logging,
 * status, extent and segment clauses. Sizes in the model are counted in blocks and are multiplied
 * by the tablespace block size before formatting.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.oracle.introspector.quoteAsOraLiteral
import com.intellij.database.dialects.oracle.model.OraTablespace
import com.intellij.database.dialects.oracle.model.properties.OraTablespaceContentCategory
import com.intellij.database.dialects.oracle.model.properties.OraTablespaceLogging
import com.intellij.database.dialects.oracle.model.properties.OraTablespaceStatus
import com.intellij.database.script.generator.CREATE_OR_REPLACE

internal class OraCreateTablespace(context: ScriptingContext, element: OraTablespace)
  : CreateProducerBase<OraTablespace>(context, element) {

  override fun canCreate() = SUPPORTED

  override fun produceCreate() {
    // Permanent tablespaces and any unrecognised category get no extra keyword, so the header
    // reads plainly "create tablespace".
    val contentWord = when (element.contentCategory) {
      OraTablespaceContentCategory.TS_PERMANENT -> null
      OraTablespaceContentCategory.TS_TEMPORARY -> "temporary"
      OraTablespaceContentCategory.TS_UNDO -> "undo"
      else -> null
    }

    val bigfileWord = if (element.isBigFile) "bigfile" else null

    // Temporary tablespaces list their files as tempfiles; every other category, including undo,
    // uses datafiles.
    val fileWord = if (element.contentCategory == OraTablespaceContentCategory.TS_TEMPORARY) "tempfile" else "datafile"
    // With the CREATE_OR_REPLACE option set, each file clause asks Oracle to reuse an existing
    // file rather than fail on it.
    val reuseWord = if (context.options.get(CREATE_OR_REPLACE)) "reuse" else null

    coding {
      builder.phrase("create", bigfileWord, contentWord, "tablespace", fqName())
      builder.indenting {
        var first = true
        for (df in element.dataFiles) {
          // Only the first file carries the keyword; later files start with a padded comma so they
          // line up under it as one list.
          val prefixWord = if (first) fileWord else "       ,"
          val file = quoteAsOraLiteral(df.name)
          val size = df.fileSize
          // For example, 1280 blocks at a block size of 8192 gives 10485760 bytes passed to
          // asOraFileSize.
          val sizeWithUnit = asOraFileSize(size * element.blockSize)
          var autoExt: String? = null
          if (df.isAutoExtensible) {
            autoExt = "autoextend ON"
            // A zero or negative increment leaves out the next clause, and a zero or negative max
            // size below leaves out maxsize, so Oracle's defaults apply.
            if (df.incrementBy > 0) autoExt += " next " + asOraFileSize(df.incrementBy * element.blockSize)
            // max sizes at or above this threshold denote an unlimited file
            if (df.maxSize >= 4294967293L) {
              autoExt += " maxsize unlimited"
            }
            else if (df.maxSize > 0) {
              autoExt += " maxsize " + asOraFileSize(df.maxSize * element.blockSize)
            }
          }
          // Words that do not apply are passed as null, just as bigfileWord and contentWord are in
          // the header.
          builder.phrase(prefixWord, file, "size", sizeWithUnit, reuseWord, autoExt)
          first = false
        }
        if (element.blockSize > 0) {
          builder.phrase("blocksize", asOraFileSize(element.blockSize))
        }
        // Logging and status values outside the listed cases add no clause.
        when (element.logging) {
          OraTablespaceLogging.TS_LOGGING_OFF -> builder.phrase("nologging")
          OraTablespaceLogging.TS_LOGGING_ON -> builder.phrase("logging")
          OraTablespaceLogging.TS_LOGGING_FORCED -> builder.phrase("force logging")
          else -> {}
        }
        when (element.status) {
          OraTablespaceStatus.TS_ONLINE -> builder.phrase("online")
          OraTablespaceStatus.TS_OFFLINE -> builder.phrase("offline")
          else -> {}
        }
        if (element.isLocalExtentManagement) {
          builder.phrase("extent management local")
        }
        if (element.isAutoSegmentManagement) {
          builder.phrase("segment space management auto")
        }
      }
    }
  }
}
