/*
 * Walks the node list left to right with a cursor of the current and next node, and on each step
 * adds one or more blocks to parentBlock in node order. An error node and the plain leaves after
 * it are grouped, as is a run of two or more comments; otherwise the first applicable pattern
 * decides the block, and a node no pattern matches gets a default block. The state byte chooses
 * which patterns apply and is changed by each matched pattern's resultState. processAll runs until
 * the cursor passes the last node, and both advance methods keep the cursor fields in step.
 */
package com.intellij.sql.formatter.model

import com.intellij.sql.isNullOr
import com.intellij.sql.isLeaf
import com.intellij.lang.ASTNode
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiErrorElement
import com.intellij.psi.TokenType
import com.intellij.psi.tree.IElementType
import com.intellij.sql.formatter.SqlFormatterHelper

/**
 * Processes and groups [ASTNode]'s according to the [patterns].
 * Each pattern produces [SqlBlock] according to its type.
 * See [FlowPattern] for details.
 *
 * In simple words, the [FlowProcessor] is a "context stepper".
 * It steps from one node to another through the list of nodes [nodes].
 */

class FlowProcessor(private val context: SqlFormattingContext,
                    private val parentBlock: SqlFlowBlock,
                    val nodes: List<ASTNode>,
                    val patterns: List<FlowPattern>,
                    private val produceCommentsFlows: Boolean) {
  /**
   * Thrown when a pattern matches several nodes but its producer returns a block that is not a
   * SqlRangeBlock; the message holds the pattern, the nodes and their text.
   */
  class InternalException(message: String, exception: Exception?) : RuntimeException(message, exception)

  /**
   * The range holds inclusive node indices, beginning at the index where matching started.
   */
  data class MatchedPattern(val pattern: FlowPattern, val range: IntRange)

  val n: Int = nodes.size
  /**
   * Compared against each pattern's applicableState in processMatching and replaced by a matched
   * pattern's resultState.
   */
  var state: Byte = 0

  private var currIndex: Int = 0
  /**
   * currNode and currType are null when the list is empty, so isTheEnd already holds and
   * processAll does nothing.
   */
  private var currNode: ASTNode? = if (n > 0) nodes.first() else null
  private var currType: IElementType? = currNode?.elementType

  var nextNode: ASTNode? = if (n > 1) nodes[1] else null
    private set

  private var nextType: IElementType? = nextNode?.elementType

  private val isTheEnd: Boolean
    get() = this.currIndex >= this.n

  /**
   * Moves one step by shifting the next node into the current slot; after the last node currIndex
   * equals n and every cursor field is null.
   */
  fun advance() {
    currIndex += 1
    currNode = nextNode
    currType = nextType
    nextNode = if (currIndex + 1 < n) nodes[currIndex + 1] else null
    nextType = if (nextNode != null) nextNode!!.elementType else null
  }

  /**
   * Jumps to any index; an index at or past n clears all cursor fields, so with n = 5, advance(5)
   * ends processing.
   */
  fun advance(toIndex: Int) {
    currIndex = toIndex
    if (currIndex < n) {
      currNode = nodes[currIndex]
      currType = currNode?.elementType
      nextNode = if (currIndex + 1 < n) nodes[currIndex + 1] else null
      nextType = if (nextNode != null) nextNode!!.elementType else null
    }
    else {
      currNode = null
      currType = null
      nextNode = null
      nextType = null
    }
  }

  fun processAll() {
    while (!isTheEnd) {
      processIteration()
    }
  }

  /**
   * Each call either consumes at least one node or changes state, which is what lets processAll
   * terminate.
   */
  private fun processIteration() {
    val currTextLength = currNode?.textLength ?: 0
    if (currTextLength == 0) {
      // we strictly assume that no AST nodes with zero text length can be
      // used as leaves, so we just skip them
      advance()
      return
    }
    val theNode = currNode ?: throw IllegalStateException("Something has gone wrong")
    val theType = theNode.elementType
    if (theType is PsiErrorElement || theType == TokenType.ERROR_ELEMENT) {
      val dialectHelper: SqlFormatterHelper? = context.dialectHelper
      val recoverElements = dialectHelper?.recoverElements ?: emptySet()
      // Extends the error run over the following leaves until a non-leaf or a dialect recover
      // element; with the error at 3, leaves at 4 and 5 and a composite at 6, recoverIndex is 6
      // and nodes 3..5 form one flow.
      var recoverIndex = currIndex + 1
      while (recoverIndex < n) {
        val candidate = nodes[recoverIndex]
        if (candidate.isLeaf() && !recoverElements.contains(candidate.elementType)) {
          recoverIndex++
        }
        else {
          break
        }
      }
      // When the very next node stops the scan, only the error node itself is wrapped.
      val errorBlock = if (currIndex + 1 == recoverIndex) {
        val errorNode = SqlErrorNodeBlock()
        errorNode.setup(parentBlock, currNode!!)
        errorNode
      }
      else {
        val errorFlow = SqlErrorFlowBlock()
        errorFlow.setup(this.parentBlock, nodes.subList(currIndex, recoverIndex))
        errorFlow
      }

      this.parentBlock.addNestedBlock(errorBlock)
      this.advance(recoverIndex)
    }
    else if (COMMENT_TYPES.contains(theType) && nextType != null && COMMENT_TYPES.contains(nextType) && produceCommentsFlows) {
      // The first two nodes are already known to be comments, so the scan starts after them.
      var commentsEnd = currIndex + 2
      while (commentsEnd < n && COMMENT_TYPES.contains(nodes[commentsEnd].elementType)) {
        commentsEnd += 1
      }

      val theCommentsBlock = SqlCommentsFlowBlock()
      theCommentsBlock.setup(parentBlock, nodes.subList(currIndex, commentsEnd))
      parentBlock.addNestedBlock(theCommentsBlock)
      advance(commentsEnd)
    }
    else {
      val matched = processMatching(nodes, currIndex)
      if (matched != null) {
        val producer = matched.pattern.producer
        // An epsilon pattern consumes no node, so the cursor stays put; unless the state changes,
        // the same pattern would match again forever, hence the exception.
        if (producer == NoBlockProducer) {
          // let's update the state in this case
          val oldState = state
          matched.pattern.resultState?.let { state = it }
          if (state == oldState) {
            throw IllegalStateException("")
          }

        }
        else {
          val newBlock = producer()
          // For a range of 4..6 this gives 3.
          val rangeSize = matched.range.last - matched.range.first + 1
          if (rangeSize == 1) {
            processCurrent(newBlock, matched.pattern.role, matched.pattern.expandSingleNode)
          }
          else if (rangeSize >= 2) {
            val block = try {
              newBlock as SqlRangeBlock
            } catch (cce: ClassCastException) {
              @Suppress("PROVIDED_RUNTIME_TOO_LOW")
              val message = """
                |Problem with processing flow in the ${parentBlock::class.simpleName}:
                |Pattern: ${matched.pattern}.
                |Matched: ${matched.range} nodes.
                |Failed to setup ${newBlock::class.simpleName} as a SqlRangeBlock for $rangeSize AST nodes.
                |AST nodes: ${nodes.subList(currIndex, matched.range.endInclusive+1).joinToString{"\n|\t" + it}}
                |Text:
                |---- 8< ----
                |${parentBlock.context.text.subSequence(nodes[currIndex].startOffset, nodes[matched.range.endInclusive].textRange.endOffset)}
                |---- >8 ----
              """.trimMargin()
              throw InternalException(message, cce)
            }

            // The exclusive end index is one past the inclusive end of the range.
            processSequence(matched.range.endInclusive + 1, block, matched.pattern.role)
          }


          // Applied after the block is added, so it affects matching from the next node on.
          matched.pattern.resultState?.let { state = it }
        }
      }
      else {
        // No pattern matched: parentBlock builds a default block for the single node.
        processCurrent()
      }
    }
  }

  /**
   * Pattern order is priority: the first pattern whose applicableState passes isNullOr against
   * state and whose process returns a range wins.
   */
  private fun processMatching(nodes: List<ASTNode>, since: Int): MatchedPattern? {
    for (pattern in patterns) {
      if (pattern.applicableState.isNullOr(state)) {
        val range = pattern.process(context, nodes, since)
        if (range != null) {
          assert(!range.isEmpty()) {
            "Invalid range $range got from the pattern $pattern here:\n\t${showPosition(nodes, since)}"
          }
          return MatchedPattern(pattern, range)
        }
      }
    }
    return null
  }

  /**
   * Renders every node with " | " placed before the given position, for the assertion message.
   */
  private fun showPosition(nodes: List<ASTNode>, position: Int): String {
    val b = StringBuilder()
    if (position > 0) {
      b.append(StringUtil.join(nodes.subList(0, position), " "))
    }
    b.append(" | ")
    if (position < nodes.size) {
      b.append(StringUtil.join(nodes.subList(position, nodes.size), " "))
    }
    return b.toString()
  }

  private fun processCurrent() {
    val theNode = currNode ?: throw IllegalStateException(
      if (isTheEnd) "The end of list is reached"
      else "Something has gone wrong: the node is null when the index is $currIndex of ${n}")
    val newBlock = parentBlock.makeBlock(theNode)
    // A role is computed by the parent only when makeBlock left none.
    if (newBlock.role == BlockRole.NOTHING) {
      newBlock.role = parentBlock.determineRole(theNode)
    }
    parentBlock.addNestedBlock(newBlock)
    this.advance()
  }

  /**
   * Role precedence: the pattern's role, then the role the block already has, then the parent's
   * determineRole on the block's primary node.
   */
  private fun processCurrent(newBlock: SqlBlock, role: BlockRole, expandSingleNode: Boolean) {
    val theNode = currNode ?: throw IllegalStateException(
      if (isTheEnd) "The end of list is reached"
      else "Something has gone wrong: the node is null when the index is $currIndex of ${n}")
    if (newBlock is SqlNodeBlock) {
      newBlock.setup(this.parentBlock, theNode)
    }
    else if (newBlock is SqlRangeBlock) {
      when {
        // The block covers the node's text range but takes its children as elements instead of the
        // node itself.
        expandSingleNode -> newBlock.setup(this.parentBlock, theNode.textRange, theNode.listChildren())
        else -> newBlock.setup(this.parentBlock, listOf(theNode))
      }
    }
    else if (newBlock is SqlLeafBlock) {
      newBlock.setup(this.parentBlock, theNode)
    }
    else if (newBlock is SqlRootBlock) {
      throw IllegalArgumentException("Cannot create a root block from FlowTraverser")
    }

    if (role != BlockRole.NOTHING) {
      newBlock.role = role
    }
    if (newBlock.role == BlockRole.NOTHING) {
      val primaryNode = newBlock.primaryNode()
      if (primaryNode != null) {
        newBlock.role = parentBlock.determineRole(primaryNode)
      }
    }
    this.parentBlock.addNestedBlock(newBlock)
    this.advance()
  }

  /**
   * till is exclusive; the nodes from currIndex up to till become one range block and the cursor
   * jumps to till.
   */
  private fun processSequence(till: Int, newBlock: SqlRangeBlock, role: BlockRole) {
    assert(till <= n) { "Sublist exceeds the node list: till $till of $n" }
    val subList = nodes.subList(currIndex, till)
    newBlock.setup(parentBlock, subList)
    if (role != BlockRole.NOTHING) {
      newBlock.role = role
    }
    this.parentBlock.addNestedBlock(newBlock)
    this.advance(till)
  }
}
