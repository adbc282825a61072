/*
 * Lays out an SQL node as a sequence of nested formatting blocks and decides how that sequence is
 * spaced, wrapped, aligned and indented. The expected call order is setup, then addNestedBlock for
 * each child, then analyze, then refine. Adding a child runs the considerBlock and countRole
 * hooks. analyze builds and analyzes the children, then picks a BlockShape and minLength for this
 * block. refine turns that shape into wraps, alignments and indents, and the distribute and tabify
 * helpers share one Wrap or Alignment among all children of a role. getSpacing, the tail checks
 * and getNewLineIndent judge neighbouring children by their roles and leaf tokens.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Alignment
import com.intellij.formatting.Block
import com.intellij.formatting.ChildAttributes
import com.intellij.formatting.Indent
import com.intellij.formatting.Spacing
import com.intellij.formatting.Wrap
import com.intellij.formatting.WrapImpl
import com.intellij.formatting.WrapType
import com.intellij.lang.ASTNode
import com.intellij.psi.TokenType
import com.intellij.sql.formatter.languageRequiresSpaceBetween
import com.intellij.sql.formatter.languageRequiresSpaceBetweenLeafNodes
import com.intellij.sql.formatter.settings.SqlCodeStyleConst
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.util.containers.JBIterable
import com.intellij.util.containers.NotNullList

sealed class SqlFlowBlock : SqlBlock() {
  /**
   * lateinit, so anything that reaches parent before setup runs, such as transitiveWrap or
   * makeWrap without a parentWrap, throws.
   */
  override lateinit var parent: SqlBlock
    protected set

  override val nestedBlocks: MutableList<SqlBlock> = NotNullList()

  /**
   * Estimated length of this block on one row; analyzeFlow sets it from the children.
   */
  override var minLength: Int = 0

  /**
   * Becomes true once any added child has a role whose exists flag is set. refine reads it to
   * decide whether to configure attributes.
   */
  private var hasRoles = false

  /**
   * getThisOrParentWrap checks this before wrap when it looks for a wrap to cascade from.
   */
  var innerWrap: Wrap? = null
    protected set

  private var analyzed = false

  private var refined = false

  /**
   * The assert rejects a block that names itself as parent, which would make the parent walks in
   * transitiveWrap and getThisOrParentWrap loop forever.
   */
  internal fun setup(parent: SqlBlock) {
    assert(parent != this)
    this.parent = parent
  }

  protected open fun flowPatterns(): List<FlowPattern>? = null

  protected open fun flowToProduceCommentsFlowBlocks(): Boolean = true

  open fun determineRole(node: ASTNode): BlockRole {
    return node.usualRole()
  }

  /**
   * The child is appended before the hooks run, so considerBlock and countRole already see it in
   * nestedBlocks.
   */
  internal fun addNestedBlock(block: SqlBlock) {
    nestedBlocks.add(block)
    considerBlock(block)
    countRole(block.role)
    hasRoles = hasRoles || block.role.exists
  }

  protected open fun considerBlock(block: SqlBlock) {

  }

  internal open fun countRole(role: BlockRole) {

  }

  /**
   * Runs once per block. grow comes first so that nestedBlocks is filled before the children are
   * analyzed. hasUserBreaks is set when any child has breaks or when this block's own text
   * contains a newline.
   */
  final override fun analyze() {
    if (analyzed) return
    assert(context != null) { "The context is not initialized yet for block $this" }
    grow()
    var childrenHaveBreaks = false
    for (b in nestedBlocks) {
      b.analyze()
      childrenHaveBreaks = childrenHaveBreaks || b.hasUserBreaks
    }
    hasUserBreaks = childrenHaveBreaks || contains('\n')
    analyzeFlow()
    analyzed = true
  }

  protected open fun analyzeFlow() {
    analyseOriginalCodeStyle()
    // With no children the shape and minLength stay as they were. With one child this block copies
    // that child's length and shape.
    when (nestedBlocks.size) {
      0 -> {
      }
      1 -> {
        val nestedBlock = nestedBlocks.first()
        minLength = nestedBlock.minLength
        shape = nestedBlock.shape
      }
      else -> {
        if (context.reformatting)
          analyseFlowForReformatting()
        else
          analyseFlowForIndenting()
        tuneNestedNodesAfterAnalysis()
      }
    }
  }

  private fun analyseFlowForReformatting() {
    // Keeps a shape that was already chosen, for example by an analyseOriginalCodeStyle override.
    if (shape == BlockShape.NOT_DECIDED) {
      // Counts roughly one separator for every two children. Five children with lengths 3, 1, 4,
      // 1, 5 give 5/2 = 2 plus 14, so len is 16.
      var len = nestedBlocks.size / 2 // for whitespaces
      var broken = false
      var hasRoles = false
      for (b in nestedBlocks) {
        len += b.minLength
        broken = broken
                 || b.shape.expanding
                 || b is SqlLeafBlock && b.elementType in MUST_FOLLOWED_BY_NL_TYPES && !b.isLast
        hasRoles = hasRoles || b.role.exists
      }
      minLength = len
      // The first test that matches wins. If len is 16, lengthThresholdMax is 40 and
      // lengthThresholdMin is 20, nothing forces multiple rows and collapsing is allowed, the
      // result is DECIDED_TO_ONE_ROW. If len is 30 instead, the result is DECIDE_LATER when
      // children have roles and NOT_DECIDED otherwise.
      shape = if (broken) BlockShape.DECIDED_TO_MULTI_ROWS
      else if (len > context.lengthThresholdMax) BlockShape.DECIDED_TO_MULTI_ROWS
      else if (userRequiresExpand()) BlockShape.DECIDED_TO_MULTI_ROWS
      else if (preserveUserLineBreaks()) BlockShape.DECIDED_TO_MULTI_ROWS
      else if (len <= context.lengthThresholdMin && allowedToCollapse()) BlockShape.DECIDED_TO_ONE_ROW
      else if (hasRoles) BlockShape.DECIDE_LATER else BlockShape.NOT_DECIDED
    }
  }

  private fun analyseFlowForIndenting() {
    // When only indenting, the shape follows the line breaks already in the text, and the length
    // is the text range as written.
    shape = if (hasUserBreaks) BlockShape.DECIDED_TO_MULTI_ROWS else BlockShape.DECIDED_TO_ONE_ROW
    minLength = range.length
  }

  protected open fun analyseOriginalCodeStyle() {
  }

  protected open fun preserveUserLineBreaks(): Boolean = context.klb && hasUserBreaks

  protected open fun tuneNestedNodesAfterAnalysis() {
  }

  /**
   * Children are refined before patchFormattingAttributesForChildren, so the patch step can
   * override whatever the children set for themselves.
   */
  override fun refine() {
    if (context.disabled) return
    if (refined) return
    refined = true
    // shape >= DECIDE_LATER compares by the declaration order of BlockShape.
    if (hasRoles && myWrap != null || shape >= BlockShape.DECIDE_LATER || context.justAdjust) {
      configureFormattingAttributes()
    }
    for (b in nestedBlocks) {
      b.refine()
    }
    patchFormattingAttributesForChildren()
  }

  protected open fun configureFormattingAttributes() {

  }

  protected open fun patchFormattingAttributesForChildren() {

  }

  /**
   * One Wrap object is shared by every child with this role. wrapFirst is true only for
   * CHOP_DOWN_IF_LONG and ALWAYS.
   */
  fun distributeWrap(type: WrapType, role: BlockRole) {
    val w = makeWrap(type, type == WrapType.CHOP_DOWN_IF_LONG || type == WrapType.ALWAYS)
    for (b in nestedBlocks.asSequence()) {
      if (b.role === role) b.myWrap = w
    }
  }

  /**
   * Unlike distributeWrap, wrapFirst is always true here, and the matching children also get the
   * given indent.
   */
  fun distributeWrapIndent(type: WrapType, indent: Indent, role: BlockRole) {
    val w = makeWrap(type, true)
    for (b in nestedBlocks) {
      if (b.role === role) {
        b.myWrap = w
        b.myIndent = indent
      }
    }
  }

  fun distributeLeftAlign(role: BlockRole) {
    val align = makeLeftAlignment()
    for (b in nestedBlocks) {
      if (b.role === role) b.myAlign = align
    }
  }

  fun tabify(role: BlockRole) {
    val align = makeLeftAlignmentBS()
    for (b in nestedBlocks) {
      if (b.role === role) b.myAlign = align
    }
  }

  /**
   * Reaches one level down: one alignment is shared by the innerRole children of every outerRole
   * child that is a flow block, so those children line up across rows. Children that are not flow
   * blocks are skipped.
   */
  fun tabifyInner(outerRole: BlockRole, innerRole: BlockRole) {
    val align = makeLeftAlignmentBS()
    for (b in nestedBlocks) {
      if (b.role === outerRole && b is SqlFlowBlock) b.distributeAlign(align, innerRole)
    }
  }

  private fun distributeAlign(align: Alignment, role: BlockRole) {
    for (b in nestedBlocks) {
      if (b.role === role) b.myAlign = align
    }
  }

  /**
   * The right alignment goes on the last leaf of each matching child. A child without a leaf is
   * skipped.
   */
  fun distributeRightAlign(role1: BlockRole, role2: BlockRole? = null) {
    val align = makeRightAlignment()
    for (b in nestedBlocks) {
      if (b.role === role1 || role2 != null && b.role === role2) {
        b.lastLeafBlock?.myAlign = align
      }
    }
  }

  /**
   * Walks up through the parents until it finds a block with its own wrap.
   */
  override val transitiveWrap: Wrap?
    get() = myWrap ?: parent.transitiveWrap

  internal fun makeWrap(@SqlCodeStyleConst.WrapMagicValues setting: Int, wrapFirst: Boolean = true): Wrap? {
    return makeWrap(convertWrapSettingToWrapType(setting), wrapFirst)
  }

  internal fun makeWrap(parentWrap: Wrap?, @SqlCodeStyleConst.WrapMagicValues setting: Int, wrapFirst: Boolean = true): Wrap? {
    return makeWrap(parentWrap, convertWrapSettingToWrapType(setting), wrapFirst)
  }

  /**
   * Setting 1 means ALWAYS, 2 means CHOP_DOWN_IF_LONG and 3 means NORMAL. Any other value,
   * including the default 0 from userWrapSetting, gives null, and the makeWrap overloads then
   * return null.
   */
  private fun convertWrapSettingToWrapType(setting: Int): WrapType? {
    return when (setting) {
      1 -> WrapType.ALWAYS
      2 -> WrapType.CHOP_DOWN_IF_LONG
      3 -> WrapType.NORMAL
      else -> null
    }
  }

  /**
   * An ALWAYS wrap is created standalone. Any other type becomes a child wrap of the nearest wrap
   * found by getThisOrParentWrap, which may be this block's own wrap.
   */
  protected fun makeCascadeWrap(wrapType: WrapType?, wrapFirst: Boolean = true): Wrap? {
    if (wrapType == null || wrapType == WrapType.NONE) return null
    if (wrapType == WrapType.ALWAYS) return Wrap.createWrap(wrapType, wrapFirst)
    val parentWrap = getThisOrParentWrap()
    return makeWrap(parentWrap, wrapType, wrapFirst)
  }

  private fun getThisOrParentWrap(): Wrap? {
    var b: SqlBlock? = this
    while (b != null) {
      // A wrap of type DO_NOT_WRAP is passed over, so the search goes on to the next ancestor.
      val w = if (b is SqlFlowBlock) b.innerWrap ?: b.wrap else b.wrap
      if (w != null && w.type != WrapImpl.Type.DO_NOT_WRAP) return w
      b = b.parent
    }
    return null
  }

  internal fun makeWrap(shape: BlockShape, wrapFirst: Boolean = true): Wrap? {
    return makeWrap(null, shape, wrapFirst)
  }

  internal fun makeWrap(parentWrap: Wrap?, shape: BlockShape, wrapFirst: Boolean = true): Wrap? {
    // DECIDED_TO_ONE_ROW maps to null, so makeWrap returns no wrap.
    val wt = when (shape) {
      BlockShape.DECIDED_TO_ONE_ROW -> null
      BlockShape.NOT_DECIDED,
      BlockShape.DECIDE_LATER -> WrapType.CHOP_DOWN_IF_LONG
      BlockShape.DECIDED_TO_MULTI_ROWS -> WrapType.ALWAYS
    }
    return makeWrap(parentWrap, wt, wrapFirst)
  }

  fun makeWrap(wrapType: WrapType?, wrapFirst: Boolean = true): Wrap? {
    return makeWrap(null, wrapType, wrapFirst)
  }

  internal fun makeWrap(parentWrap: Wrap?, wrapType: WrapType?, wrapFirst: Boolean = true): Wrap? {
    if (wrapType == null || wrapType == WrapType.NONE) return null
    if (wrapType == WrapType.ALWAYS) return Wrap.createWrap(wrapType, wrapFirst)
    // When no parentWrap is given, the parent's transitiveWrap is used. If there is none, a
    // standalone wrap is created.
    return (parentWrap ?: parent.transitiveWrap)?.let {
      Wrap.createChildWrap(it, wrapType, wrapFirst)
    } ?: Wrap.createWrap(wrapType, wrapFirst)
  }


  open fun userBreakFirstElement(): Boolean {
    return userElementsLineSetting() == 101
  }

  open fun userElementsLineSetting(): Int = 0

  @SqlCodeStyleConst.WrapMagicValues
  open fun userWrapSetting(): Int = 0

  @SqlCodeStyleConst.CommaMagicValues
  open fun userDelimiterSetting(): Int = 0

  /**
   * Collapsing is blocked only when context.klb is set and the user wrote line breaks.
   */
  protected open fun allowedToCollapse() = !context.klb || !hasUserBreaks

  protected open fun userRequiresExpand() = userWrapSetting() == 1

  /**
   * Only the first child, checked by equality, gets no indent. Every later child gets the normal
   * indent.
   */
  override fun defaultChildIndent(block: SqlBlock): Indent {
    return if (this.nestedBlocks.isNotEmpty() && this.nestedBlocks[0] == block) NONE_INDENT
    else NORMAL_INDENT
  }

  /**
   * analyze and refine run first so the answer reflects the decided layout. With n = 3 and
   * newChildIndex = 2, the attributes come from nestedBlocks[1]. With newChildIndex = 4 they come
   * from getChildAttributesForNewElementAtTheEnd.
   */
  override fun getChildAttributes(newChildIndex: Int): ChildAttributes {
    analyze()
    refine()
    val n = nestedBlocks.size
    return when {
      newChildIndex < 0 -> ChildAttributes(null, null)
      newChildIndex == 0 -> ChildAttributes(NONE_INDENT, null)
      newChildIndex <= n -> nestedBlocks[newChildIndex - 1].let {
        getChildAttributesForNewElementAfter(newChildIndex - 1, it)
      }
      else -> getChildAttributesForNewElementAtTheEnd()
    }
  }

  /**
   * Descends through trailing flow blocks. When the last child is not a flow block, or there are
   * no children, both fields are null.
   */
  open fun getChildAttributesForNewElementAtTheEnd(): ChildAttributes =
    nestedBlocks.lastOrNull()?.let { it as? SqlFlowBlock }?.getChildAttributesForNewElementAtTheEnd() ?: ChildAttributes(null, null)

  open fun getChildAttributesForNewElementAfter(index: Int, block: SqlBlock): ChildAttributes {
    return ChildAttributes(NORMAL_INDENT, null)
  }

  /**
   * Comments are checked first, then BAD_CHARACTER leaves, which get null. A required break comes
   * next. If neither side demands a break, decideSpacing chooses. Otherwise a break is made, with
   * a space kept when the language requires one between the boundary leaves.
   */
  final override fun getSpacing(child1: Block?, child2: Block): Spacing? {
    if (context.disabled) return null
    val block1 = child1 as? SqlBlock ?: return null
    val block2 = child2 as? SqlBlock ?: return null
    if (block2 is SqlCommentBlock) {
      val keep1 = context.com.KEEP_FIRST_COLUMN_COMMENT && context.isInPosition1(block2)
      return if (keep1) Spacing.createKeepingFirstColumnSpacing(0, 1, true, context.sql.IMP_COMMON_KEEP_BLANK_LINES_IN_CODE)
      else context.makeSafeSpacing(true)
    } else if (block1 is SqlCommentBlock) {
      return context.makeSafeSpacing(true)
    } else if (block1.isLeaf() && block1.primaryElementType() == TokenType.BAD_CHARACTER
               || block2.isLeaf() && block2.primaryElementType() == TokenType.BAD_CHARACTER) return null // lexer errors
    if (!block1.requiresFollowingBreak() && !block2.requiresPrecedingBreak()) return decideSpacing(block1, block2)
    val leaf1 = block1.lastLeafBlock
    val leaf2 = block2.firstLeafBlock
    return if (leaf1 != null && leaf2 != null) {
      val mustBeLag: Boolean = languageRequiresSpaceBetweenLeafNodes(leaf1.node, leaf2.node)
      context.makeBreak(mustBeLag)
    }
    else context.makeBreakSafeSpace()
  }

  open fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
    val wrapType = block2.myWrap.type
    // Line breaks are kept only when context.klb is set and block2's wrap is not DO_NOT_WRAP.
    val klb = context.klb && wrapType != WrapImpl.Type.DO_NOT_WRAP
    return when (shouldBeSpace(block1, block2)) {
      1 -> context.makeSpace(keepLB = klb)
      -1 -> context.makeNoSpace(klb)
      else -> {
        val r1 = block1.role
        val r2 = block2.role
        when {
          // always a safe spacing for error tokens
          r1 == BlockRole.ERROR || r2 == BlockRole.ERROR -> context.makeSafeSpacing(false)

          // amendment blocks get a safe spacing without kept line breaks
          r2 == BlockRole.AMENDMENT -> context.makeSafeSpacing(false)

          // known roles: a plain space when the wrap is applied only as needed
          r1 != BlockRole.UNKNOWN && r2 != BlockRole.UNKNOWN -> when (wrapType) {
            WrapImpl.Type.WRAP_AS_NEEDED,
            WrapImpl.Type.CHOP_IF_NEEDED -> context.makeSpace(keepLB = klb)
            else -> context.makeSafeSpacing(klb)
          }
          else -> context.makeSafeSpacing(klb)
        }
      }
    }
  }

  /**
   * Returns 1 for a space, -1 for no space and 0 for undecided, and the first matching rule wins.
   * A period on either side gives -1 even next to a keyword. A right brace followed by an
   * SqlSymbol gives 0. A unary plus or minus gets a space before it unless a left brace precedes
   * it. Blocks without leaves give 0.
   */
  private fun shouldBeSpace(block1: SqlBlock, block2: SqlBlock): Int {
    val leaf1 = block1.lastLeafBlock
    val leaf2 = block2.firstLeafBlock
    if (leaf1 != null && leaf2 != null) {
      val node1 = leaf1.blockNode
      val node2 = leaf2.blockNode
      if (languageRequiresSpaceBetween(node1, node2)) return 1
      val t1 = leaf1.elementType
      val t2 = leaf2.elementType
      return when {
        t1 === SqlCommonTokens.SQL_PERIOD || t2 === SqlCommonTokens.SQL_PERIOD -> -1
        t1 === SqlCommonTokens.SQL_OP_ASSIGN || t2 === SqlCommonTokens.SQL_OP_ASSIGN -> 1
        t1 in RIGHT_BRACE_TOKENS -> if (leaf2 is SqlSymbol) 0 else 1
        (t2 === SqlCommonTokens.SQL_OP_PLUS || t2 === SqlCommonTokens.SQL_OP_MINUS)
        && node2.treeParent.elementType === SqlCompositeElementTypes.SQL_UNARY_EXPRESSION
        && t1 !in LEFT_BRACE_TOKENS -> 1
        block1 is SqlKeyword &&
        t2 !in USUALLY_RIGHT_CLOSELY_SPACES_TOKENS -> 1
        block2 is SqlKeyword &&
        t1 !in USUALLY_LEFT_CLOSELY_SPACES_TOKENS -> 1
        block2 is SqlCortegeBlock
        && t1 !in USUALLY_LEFT_CLOSELY_SPACES_TOKENS -> if (context.sql.CORTEGE_SPACE_BEFORE_L_PAREN) 1 else -1
        else -> 0
      }
    }
    return 0
  }

  /**
   * A block with no leaf never demands a following break.
   */
  override fun requiresFollowingBreak(): Boolean {
    return lastLeafBlock?.requiresFollowingBreak() ?: false
  }

  /**
   * The tail counts as formed unless the last child's role is one that still expects something
   * after it. A block with no children returns false.
   */
  override fun tailFormed(): Boolean {
    val ch = lastNestedSqlBlock ?: return false
    return when (ch.role) {
      BlockRole.PREFIX, BlockRole.EQ, BlockRole.AS, BlockRole.DELIMITER, BlockRole.ERROR, BlockRole.UNKNOWN -> false
      else -> true
    }
  }

  /**
   * Follows the chain of last children down to a child that is not a flow block.
   */
  final override fun tailCompleted(): Boolean {
    if (!tailFormed()) return false
    val ch = lastNestedSqlBlock ?: return false
    val lastFlowBlock = ch as? SqlFlowBlock ?: return ch.tailFormed()
    return lastFlowBlock.tailCompleted()
  }

  /**
   * grow runs first because incomplete can be called before analyze. An empty block, or one ending
   * in PREFIX, AS or DELIMITER, is incomplete.
   */
  override fun incomplete(): Boolean {
    grow()
    val ch = lastNestedSqlBlock ?: return true
    return  when (ch.role) {
      BlockRole.PREFIX, BlockRole.AS, BlockRole.DELIMITER -> true
      else -> ch.incomplete()
    }
  }

  /**
   * Beyond the last child, an ERROR child takes its own indent without the extra level. Otherwise
   * a terminal child with a formed tail takes this block's indent, and null leaves the choice to
   * the caller. Inside the block, the indent is this block's indent plus one level.
   */
  override fun getNewLineIndent(blocks: AdjacentBlocks): String? {
    return if (blocks.beyond) {
      if (blocks.role1 == BlockRole.ERROR) {
        context.currIndentOf(blocks.block1!!, plus = false)
      }
      else {
        val child = blocks.block1!!
        if (isChildTerminal(child) && child.tailFormed()) context.currIndentOf(this, plus = false) else null
      }
    } else {
      context.currIndentOf(this, plus = true)
    }
  }

  open fun isChildTerminal(child: SqlBlock): Boolean = false

  /**
   * since is inclusive and till is exclusive. A block that still has role NOTHING gets its role
   * from determineRole before it is added.
   */
  protected fun makeDefaultBlocks(nodes: List<ASTNode>, since: Int = 0, till: Int = nodes.size) {
    for (i in since until till) {
      val node = nodes[i]
      val block = makeDefaultBlock(node)
      if (block.role == BlockRole.NOTHING) {
        block.role = determineRole(node)
      }
      addNestedBlock(block)
    }
  }

  open fun makeBlock(node: ASTNode): SqlBlock {
    return makeDefaultBlock(node)
  }

  private fun makeDefaultBlock(node: ASTNode): SqlBlock {
    return makeDefaultBlock(this, node)
  }

  fun nestedBlocksIter(): JBIterable<SqlBlock> {
    return JBIterable.from<SqlBlock>(nestedBlocks)
  }

  /**
   * Roles are compared by identity, the same way as in the distribute helpers.
   */
  fun hasRole(role: BlockRole): Boolean {
    for (b in nestedBlocks) if (b.role === role) return true
    return false
  }
}
