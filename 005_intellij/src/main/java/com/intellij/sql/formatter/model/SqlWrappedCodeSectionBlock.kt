/*
 * Splits a block's nested nodes into three ranges: a prefix that ends at a prefix-bound token, a
 * body, and a suffix that starts at a suffix-bound token. Only the body is wrapped in a single
 * code-flow block. The body and the suffix's first block then take the parent host's wrap, and the
 * suffix indent depends on userWantsSuffixIndent.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Wrap
import com.intellij.psi.tree.IElementType

abstract class SqlWrappedCodeSectionBlock<HB>(
  private val prefixBoundTypes: Set<IElementType>,
  private val suffixBoundTypes: Set<IElementType>
) : SqlRangeBlock()
  where HB : SqlBlock, HB : CodeSectionHostBlock {

  /**
   * Set only when the body range is non-empty. Read later by configureFormattingAttributes.
   */
  private var bodyBlock: SqlBlock? = null
  private var suffixBlock: SqlBlock? = null

  /**
   * The cast requires the parent to be the host type HB.
   */
  private val hostBlock: HB get() = parent as HB
  private val hostWrap: Wrap? get() = hostBlock.hostWrap

  // prefix up to and including the prefix bound, then the body, then the suffix starting at the suffix bound
  override fun produceNestedBlocks() {
    val n = nestedNodes.size
    // p1 is one past the prefix bound, or 0 when no bound is found. Example: if the bound is at
    // index 1 and the suffix bound is at index 4 with n = 5, then p1 = 2 and p2 = 4.
    val p1 = nestedNodes.indexOf(prefixBoundTypes, notFound = -1) + 1
    val p2 = nestedNodes.indexOf(suffixBoundTypes, p1, notFound = n)
    if (p1 > 0) {
      super.produceNestedBlocksInRange(0 until p1)
    }
    if (p1 < p2) {
      val essence = makeEssenceBlock().withSetup(this, nestedNodes.subList(p1, p2))
      bodyBlock = essence.withRole(BlockRole.BODY)
      nestedBlocks += bodyBlock!!
    }
    if (p2 < n) {
      // Records the block count first so the first block built from the suffix range can be picked
      // out.
      val m = nestedBlocks.size
      super.produceNestedBlocksInRange(p2 until n)
      if (m < nestedBlocks.size) {
        suffixBlock = nestedBlocks[m]
      }
    }
  }

  /**
   * Subclasses may override this to supply a different body block.
   */
  open fun makeEssenceBlock(): SqlCodeFlowBlock = SqlCodeFlowBlock()

  override fun configureFormattingAttributes() {
    bodyBlock?.myWrap = hostWrap
    bodyBlock?.myIndent = NORMAL_INDENT
    suffixBlock?.myWrap = hostWrap
    suffixBlock?.myIndent = if (userWantsSuffixIndent()) NORMAL_INDENT else NONE_INDENT
  }

  open fun userWantsSuffixIndent(): Boolean = false

  /**
   * True only when the suffix range produced at least one block.
   */
  override fun tailFormed(): Boolean = suffixBlock != null
}
