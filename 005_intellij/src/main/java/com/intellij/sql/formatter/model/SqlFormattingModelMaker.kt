/*
 * Builds the formatting block tree for a SQL file or an injected SQL fragment. Each constructor
 * creates one SqlFormattingContext, which is shared by every block the maker sets up. makeModel
 * picks the root block type, sets it up, and only when reformatting runs grow, analyze and refine
 * in that order. A text dump of the finished model can be kept in companion state.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Block
import com.intellij.formatting.FormattingMode
import com.intellij.formatting.FormattingModelDumper
import com.intellij.lang.ASTNode
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.impl.source.resolve.FileContextUtil
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings
import com.intellij.sql.formatter.settings.SqlCodeStyles

class SqlFormattingModelMaker {
  val context: SqlFormattingContext

  /**
   * Here the settings class is looked up from the file's language, while the other constructor
   * takes it directly.
   */
  constructor(text: CharSequence, file: PsiFile, settings: CodeStyleSettings, mode: FormattingMode, interestingRange: TextRange) {
    context = SqlFormattingContext(text, file, settings, SqlCodeStyles.getSettingsClass(file.language), mode, interestingRange)
  }

  constructor(text: CharSequence, file: PsiFile, settings: CodeStyleSettings, settingsClass: Class<out SqlCodeStyleSettings>, mode: FormattingMode, interestingRange: TextRange) {
    context = SqlFormattingContext(text, file, settings, settingsClass, mode, interestingRange)
  }

  fun makeModel(rootNode: ASTNode): SqlRootBlock {
    // The dump is cleared first, so a dump from an earlier model never outlives a build that was
    // not asked to dump.
    theLastModelDump = null
    val rootBlock = if (rootNode.psi.getUserData(FileContextUtil.INJECTED_IN_ELEMENT) == null) SqlRealRootBlock() else SqlInjectionRootBlock()

    rootBlock.setup(context, rootNode)
    // When not reformatting, the root is only set up and is not grown or analyzed.
    if (context.reformatting) {
      rootBlock.grow()
      rootBlock.analyze()
      rootBlock.refine()
    }
    dumpIfNeeded(rootBlock)
    return rootBlock
  }

  /**
   * Only a host whose parent is a SqlPgRoutineBlock gets the routine body block, and every other
   * host gets the default block.
   */
  fun makeDomesticSubModel(injectionHostBlock: SqlBlock, node: ASTNode) = when (injectionHostBlock.parent) {
    is SqlPgRoutineBlock -> PgRoutineInjectedBodyBlock().also { it.setup(injectionHostBlock, node) }
    else -> makeDefaultBlock(injectionHostBlock, node)
  }

  private fun dumpIfNeeded(block: SqlBlock) {
    // The flag is one-shot: it resets here, so only the next model built is dumped.
    if (holdLastModelDump) {
      holdLastModelDump = false
      theLastModelDump = FormattingModelDumper.dumpFormattingModelToString(block as Block)
    }
  }

  companion object {
    /**
     * Companion state is shared by every maker instance.
     */
    var holdLastModelDump: Boolean = false
    var theLastModelDump: String? = null
  }
}
