/*
 * Builds small trees of fake formatter blocks by hand, renders them to text through
 * MesonSpacingBuilder.getSpacing, and compares the text with the expected layout. TestBlock stands
 * in for a parsed node and exposes only an element type and a text. format walks each parent's
 * children in neighbouring pairs, so the result shows exactly which spaces the builder asks for
 * between them.
 */
package com.jetbrains.cidr.meson.formatting

import com.intellij.formatting.ASTBlock
import com.intellij.lang.ASTNode
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.tree.IElementType
import com.jetbrains.cidr.meson.psi.MesonTokenTypes
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** The Meson formatter's spacing rules, applied to the blocks of a parsed statement as the formatter joins them. */
class MesonSpacingBuilderTest {
  /**
   * Its node carries only an element type and a text; the children live on the block, not on the
   * node.
   */
  private class TestBlock(val type: IElementType, val text: String, val children: List<TestBlock> = emptyList()) : ASTBlock {
    override fun getNode(): ASTNode = object : ASTNode {
      override fun getElementType(): IElementType = type
      override fun getText(): String = text
    }
  }

  /**
   * Types made up for the test, for operands and the statement; the expected strings show what
   * spacing they get next to real Meson tokens.
   */
  private val identifier = IElementType("IDENTIFIER")
  private val number = IElementType("NUMBER")
  private val statement = IElementType("ASSIGNMENT_STATEMENT")

  /**
   * With no text given, a leaf renders as its type's toString, so the expected strings rely on
   * Meson token types printing as their source text, e.g. ASSIGN_OP as =.
   */
  private fun leaf(type: IElementType, text: String = type.toString()) = TestBlock(type, text)

  /** Each block's children joined by the rule's spaces (0 where no rule matches). */
  private fun format(builder: MesonSpacingBuilder, block: TestBlock): String =
    if (block.children.isEmpty()) block.text
    else block.children.zipWithNext().fold(format(builder, block.children[0])) { text, (left, right) ->
      text + " ".repeat(builder.getSpacing(block, left, right)?.minSpaces ?: 0) + format(builder, right)
    }

  @Test
  fun `a list assignment gets spaces around = and after the comma only`() {
    // The list is its own parent block, so its brackets and comma are spaced by the rules for list
    // children, while the spaces around = come from the statement block.
    val list = TestBlock(MesonTokenTypes.EXPRESSION_LIST, "", listOf(
      leaf(MesonTokenTypes.LBRA), leaf(number, "1"), leaf(MesonTokenTypes.COMMA), leaf(number, "2"), leaf(MesonTokenTypes.RBRA)))
    val assignment = TestBlock(statement, "", listOf(leaf(identifier, "x"), leaf(MesonTokenTypes.ASSIGN_OP), list))
    // Trace: x to = gives 1, = to the list gives 1; inside the list, [ to 1 gives 0, 1 to the
    // comma gives 0, the comma to 2 gives 1, and 2 to ] gives 0.
    assertEquals("x = [1, 2]", format(MesonSpacingBuilder(CodeStyleSettings()), assignment))
  }

  @Test
  fun `a colon is spaced in a ternary and in a keyword argument, a bracket of a subscript is not`() {
    val builder = MesonSpacingBuilder(CodeStyleSettings())
    val ternary = TestBlock(MesonTokenTypes.MESON_ELVIS_EXPRESSION, "", listOf(
      leaf(identifier, "a"), leaf(MesonTokenTypes.QUESTION_MARK), leaf(number, "1"), leaf(MesonTokenTypes.DOUBLE_DOT), leaf(number, "2")))
    assertEquals("a ? 1 : 2", format(builder, ternary))
    // The same DOUBLE_DOT token is spaced on both sides in a keyword argument too, so the expected
    // text is install : true.
    val keyword = TestBlock(MesonTokenTypes.KEYWORD_ARGUMENT, "", listOf(leaf(identifier, "install"), leaf(MesonTokenTypes.DOUBLE_DOT), leaf(identifier, "true")))
    assertEquals("install : true", format(builder, keyword))
    val subscript = TestBlock(MesonTokenTypes.MESON_SUB_SCRIPT_EXPRESSION, "", listOf(
      leaf(identifier, "l"), leaf(MesonTokenTypes.LBRA), leaf(number, "0"), leaf(MesonTokenTypes.RBRA)))
    // No space goes between l and [ nor inside the brackets of a subscript.
    assertEquals("l[0]", format(builder, subscript))
  }
}
