/*
 * Builds the control-flow graph of one SQL routine step by step, and also serves as the finished
 * graph. Callers append instructions through the gen* methods. Labels hold an instruction index
 * and are bound either to the next index or, for gotos, to a mark for a PSI element. Reading
 * `graph` freezes the builder: it appends exit, error and sink instructions, resolves the goto
 * labels, and from then on every mutating call throws. Nested builders for subroutines reuse their
 * parent's predecessor map and return-point table. The instructions are inner classes that read
 * the builder's list, so their successors come from their index or their labels.
 */
package com.intellij.sql.dataFlow

import com.intellij.sql.dataFlow.SqlFlowGraphBuilder.RoutineInfo

import com.intellij.sql.dataFlow.SqlFlowGraphBuilder.BlockInfo

import com.intellij.openapi.util.text.StringUtil
import com.intellij.sql.dataFlow.instructions.SqlAssignmentInstruction
import com.intellij.sql.dataFlow.instructions.SqlCallInstruction
import com.intellij.sql.dataFlow.instructions.SqlConditionalJumpInstruction
import com.intellij.sql.dataFlow.instructions.SqlCursorInstruction
import com.intellij.sql.dataFlow.instructions.SqlEnterSubroutineInstruction
import com.intellij.sql.dataFlow.instructions.SqlEntryInstruction
import com.intellij.sql.dataFlow.instructions.SqlErrorInstruction
import com.intellij.sql.dataFlow.instructions.SqlExitInstruction
import com.intellij.sql.dataFlow.instructions.SqlExpressionInstruction
import com.intellij.sql.dataFlow.instructions.SqlFlowGraph
import com.intellij.sql.dataFlow.instructions.SqlInstruction
import com.intellij.sql.dataFlow.instructions.SqlInstructionWithValue
import com.intellij.sql.dataFlow.instructions.SqlJumpInstruction
import com.intellij.sql.dataFlow.instructions.SqlLabel
import com.intellij.sql.dataFlow.instructions.fullName
import com.intellij.sql.dataFlow.instructions.SqlLeaveSubroutineInstruction
import com.intellij.sql.dataFlow.instructions.SqlMarkInstruction
import com.intellij.sql.dataFlow.instructions.SqlMergeInstruction
import com.intellij.sql.dataFlow.instructions.SqlNondeterministicJumpInstruction
import com.intellij.sql.dataFlow.instructions.SqlPseudoValue
import com.intellij.sql.dataFlow.instructions.SqlPseudoValueSource
import com.intellij.sql.dataFlow.instructions.SqlReadVariableInstruction
import com.intellij.sql.dataFlow.instructions.SqlReturnInstruction
import com.intellij.sql.dataFlow.instructions.SqlSimpleFlowInstruction
import com.intellij.sql.dataFlow.instructions.SqlSinkInstruction
import com.intellij.sql.dataFlow.instructions.SqlSpecialBinaryOpInstruction
import com.intellij.sql.dataFlow.instructions.SqlSpecialOpInstruction
import com.intellij.sql.dataFlow.instructions.SqlSubroutineDefinitionInstruction
import com.intellij.sql.dataFlow.instructions.SqlThrowInstruction
import com.intellij.sql.psi.SqlControlFlowHolder
import com.intellij.sql.psi.SqlElement
import com.intellij.sql.psi.SqlExceptionHandler
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlFunctionCallExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlStatement
import com.intellij.sql.psi.SqlVariableDefinition
import com.intellij.util.containers.MultiMap

/**
 * A builder for one control-flow holder; `parentBuilder` links it to the builder of the enclosing
 * routine, and lookups of subroutine graphs and blocks fall back along that chain.
 */
class SqlFlowGraphBuilderImpl(private val subroutine: SqlControlFlowHolder,
                              override val parentBuilder: SqlFlowGraphBuilder?)
  : SqlFlowGraphBuilder, SqlFlowGraph {
  override val instructions = ArrayList<SqlInstruction>()
  /**
   * Each special point has a set-once setter, so adding a second entry, exit, error or sink
   * instruction throws instead of replacing the first.
   */
  private var _entryPoint: SqlEntryInstruction? = null
    set(value) {
      if (field != null) throw AssertionError("Entry point is already initialized")
      field = value
    }
  private var _exitPoint: SqlExitInstruction? = null
    set(value) {
      if (field != null) throw AssertionError("Exit point is already initialized")
      field = value
    }
  private var _errorPoint: SqlErrorInstruction? = null
    set(value) {
      if (field != null) throw AssertionError("Error point is already initialized")
      field = value
    }
  private var _sinkPoint: SqlSinkInstruction? = null
    set(value) {
      if (field != null) throw AssertionError("Sink point is already initialized")
      field = value
    }

  /**
   * Computed on the first query of predecessors. A builder whose parent is also this
   * implementation reuses the parent's map, so the whole nested tree shares one map. The root
   * builds its own by passing a visitor over the graph to accept. Instructions appended after this
   * first query are not reflected.
   */
  private val predecessorMap: MultiMap<SqlInstruction, SqlInstruction> by lazy {
    val parentPredecessorMap = parentBuilder.let { it as? SqlFlowGraphBuilderImpl }?.predecessorMap

    parentPredecessorMap ?: MultiMap<SqlInstruction, SqlInstruction>().also {
      this@SqlFlowGraphBuilderImpl.accept(SqlFlowGraphBuilderImplPredecessorMapVisitorClosure2x1x1(it))
    }
  }
  private val labels = ArrayList<SqlLabel>()
  /**
   * Built once, on first use, by grouping labels under the instruction they point at; unbound
   * labels (index -1) are skipped, and labels bound after this point never appear.
   */
  private val incomingLabelMap by lazy {
    val result = MultiMap<SqlInstruction, SqlLabel>()
    for (label in labels) {
      val instruction = label.instruction ?: continue
      result.putValue(instruction, label)
    }
    result
  }
  /**
   * Keyed by the mark's source element; postprocess uses it to resolve goto labels that were bound
   * to elements.
   */
  private val markingMap = HashMap<SqlElement, SqlMarkInstruction>()
  /**
   * Used only to number pseudo values; the first one created is named <v1>.
   */
  private var pseudoValueCount = 0
  private val valueByElement = HashMap<SqlElement, SqlPseudoValue>()
  private val graphBySubroutine = HashMap<SqlElement, SqlFlowGraph>()

  /**
   * Runs during construction, after `labels` is initialized, so these three labels are always L0,
   * L1 and L2 and user labels start at L3. They stay unbound until postprocess binds them.
   */
  override val routineInfo = RoutineInfo(subroutine, newLabel("Exit point"), newLabel("Error point"), newLabel("Sink point"))
  private val gotoMap = HashMap<SqlLabel, SqlElement>()
  private val blockMap = HashMap<SqlElement, BlockInfo>()

  /**
   * Puts the entry instruction at index 0; the entry point is therefore set before any gen* call.
   */
  init {
    addInstruction(SqlEntryInstructionImpl())
  }

  /**
   * Maps a subroutine graph to the labels just after each call to it. Nested builders reuse the
   * root's table, so calls recorded anywhere in the tree are visible to the callee's leave
   * instruction.
   */
  private val returnPoints: MultiMap<SqlFlowGraph, SqlLabel> by lazy {
    val parentReturnPoints = parentBuilder.let { it as? SqlFlowGraphBuilderImpl }?.returnPoints

    parentReturnPoints ?: MultiMap<SqlFlowGraph, SqlLabel>()
  }

  override var currentBlock: BlockInfo? = null
    private set

  /**
   * Counts the graphs that parentGraphs() yields before parentGraph appears; render uses the count
   * for its caret prefix.
   */
  private fun getLevelDifference(childGraph: SqlFlowGraph, parentGraph: SqlFlowGraph): Int =
    childGraph.parentGraphs().takeWhile { it != parentGraph }.count()

  /**
   * Prefixes one caret per level between this graph and the graph owning the label's target; a
   * label with no bound instruction is rendered without prefix.
   */
  private fun SqlLabel.render(): String {
    val result = toString()
    val owner = instruction?.ownerGraph ?: return result
    val levelDiff = getLevelDifference(this@SqlFlowGraphBuilderImpl, owner)
    return "${"^".repeat(levelDiff)}$result"
  }

  private fun checkMutable() {
    if(isFrozen) throw AssertionError("Flow graph build is frozen")
  }

  /**
   * Besides appending, this records the special points and registers marks by their source
   * element. The stored index always equals the instruction's position in the list.
   */
  private fun <T : SqlInstructionImpl> addInstruction(instruction: T): T {
    when (instruction) {
      is SqlEntryInstruction -> _entryPoint = instruction
      is SqlExitInstruction -> _exitPoint = instruction
      is SqlErrorInstruction -> _errorPoint = instruction
      is SqlSinkInstruction -> _sinkPoint = instruction
      is SqlMarkInstruction -> instruction.source?.let {
        markingMap[it] = instruction
      }
    }
    instructions += instruction
    instruction.index = instructions.lastIndex
    return instruction
  }

  /**
   * The order matters: each label is bound to the size of the list just before its instruction is
   * appended, so exit, error and sink labels land on those instructions. Goto labels whose element
   * has no mark stay unbound and resolve to no instruction.
   */
  private fun postprocess() {
    checkMutable()
    bindLabelToNext(routineInfo.exitLabel)
    addInstruction(SqlExitInstructionImpl())
    bindLabelToNext(routineInfo.errorLabel)
    addInstruction(SqlErrorInstructionImpl())
    bindLabelToNext(routineInfo.sinkLabel)
    addInstruction(SqlSinkInstructionImpl())
    gotoMap.forEach { (label, element) ->
      val mark = getElementMark(element) ?: return@forEach
      bindLabel(label, mark)
    }
    gotoMap.clear()
  }

  /**
   * Names are sequential by count, e.g. the fourth label created is named L3.
   */
  override fun newLabel(description: String?): SqlLabel =
    checkMutable().let { SqlLabelImpl("L" + labels.size, description).also { labels += it } }

  /**
   * Binds to the index the next appended instruction will get; if nothing else is appended,
   * getOrNull finds no instruction there. Labels from other implementations are ignored.
   */
  override fun bindLabelToNext(label: SqlLabel) {
    checkMutable()
    (label as? SqlLabelImpl)?.instructionIndex = instructions.size
  }

  /**
   * Uses the instruction's stored index, so the instruction must already have been added to this
   * builder for the index to mean anything here.
   */
  override fun bindLabel(label: SqlLabel, instruction: SqlInstruction) {
    checkMutable()
    (label as? SqlLabelImpl)?.instructionIndex = instruction.index
  }

  /**
   * Only records the target; the label is bound when the graph is frozen, and a later call for the
   * same label replaces the earlier element.
   */
  override fun bindLabel(label: SqlLabel, element: SqlElement) {
    gotoMap[label] = element
  }

  /**
   * A value created from a PSI element becomes that element's value, replacing any earlier value
   * for the same element.
   */
  override fun newPseudoValue(source: SqlPseudoValueSource): SqlPseudoValueImpl =
    checkMutable().let {
      SqlPseudoValueImpl(source).also {
        if (source is SqlPseudoValueSource.Psi) {
          bindValueToElement(it, source.element)
        }
      }
    }

  override fun getElementValue(element: SqlElement) = valueByElement[element]

  /**
   * Looks in this builder first, then up the parent chain.
   */
  override fun getSubroutineGraph(subroutine: SqlElement): SqlFlowGraph? =
    graphBySubroutine[subroutine] ?: parentBuilder?.getSubroutineGraph(subroutine)

  override fun bindValueToElement(value: SqlPseudoValue, element: SqlElement) {
    valueByElement[element] = value
  }

  override fun getElementMark(element: SqlElement) = markingMap[element]

  /**
   * The start label points at the next instruction, and the end label stays unbound until
   * exitBlock. The new block becomes current and keeps the previous current block as its parent.
   */
  override fun enterBlock(element: SqlElement): BlockInfo {
    val blockInfo = BlockInfo(element,
                              currentBlock,
                              newLabelToNext("BLOCK START"),
                              newLabel("BLOCK END"))
    blockMap[element] = blockInfo
    currentBlock = blockInfo
    return blockInfo
  }

  override fun getBlockInfo(element: SqlElement): BlockInfo? =
    blockMap[element] ?: parentBuilder?.getBlockInfo(element)

  /**
   * Unknown or already exited elements are ignored. Otherwise the end label is bound to the next
   * instruction, and the current block becomes the block's recorded parent.
   */
  override fun exitBlock(element: SqlElement) {
    val blockInfo = blockMap[element] ?: return
    bindLabelToNext(blockInfo.endLabel)
    blockMap.remove(element)
    currentBlock = blockInfo.parent
  }

  /**
   * Registering the nested graph by its source lets getSubroutineGraph find it from this builder
   * and from nested builders.
   */
  override fun genSubroutineDefinition(flowGraph: SqlFlowGraph): SqlSubroutineDefinitionInstruction =
    checkMutable().let {
      graphBySubroutine[flowGraph.source] = flowGraph
      addInstruction(SqlSubroutineDefinitionInstructionImpl(flowGraph))
    }

  /**
   * Same pattern as the other value-producing gen* methods: the value is created first, then the
   * instruction, and the instruction is written back into the value's createdAt.
   */
  override fun genVariableRead(expression: SqlReferenceExpression, variable: SqlVariableDefinition): SqlReadVariableInstruction =
    checkMutable().run {
      val pseudoValue = newPseudoValue(SqlPseudoValueSource.Psi(expression))
      return addInstruction(SqlReadVariableInstructionImpl(expression, variable, pseudoValue))
        .also { pseudoValue.createdAt = it }
    }

  override fun genExpression(expression: SqlExpression): SqlExpressionInstruction =
    checkMutable().run {
      val pseudoValue = newPseudoValue(SqlPseudoValueSource.Psi(expression))
      return addInstruction(SqlExpressionInstructionImpl(expression, pseudoValue))
        .also { pseudoValue.createdAt = it }
    }

  override fun genCall(expression: SqlFunctionCallExpression, arguments: List<SqlPseudoValue>): SqlCallInstruction =
    checkMutable().run {
      val pseudoValue = newPseudoValue(SqlPseudoValueSource.Psi(expression))
      return addInstruction(SqlCallInstructionImpl(expression, arguments, pseudoValue))
        .also { pseudoValue.createdAt = it }
    }

  override fun genSpecialBinaryOp(kind: SqlSpecialBinaryOpInstruction.Kind,
                                  lOperand: SqlPseudoValue?,
                                  rOperand: SqlPseudoValue?): SqlSpecialBinaryOpInstruction =
    checkMutable().run {
      // A NoSource value is not bound to any element, so getElementValue cannot find it.
      val pseudoValue = newPseudoValue(SqlPseudoValueSource.NoSource)
      return addInstruction(SqlSpecialBinaryOpInstructionImpl(kind, lOperand, rOperand, pseudoValue))
        .also { pseudoValue.createdAt = it }
    }

  override fun genAssignment(element: SqlElement, lValue: SqlVariableDefinition, rValue: SqlPseudoValue?): SqlAssignmentInstruction =
    checkMutable().run {
      addInstruction(SqlAssignmentInstructionImpl(element, lValue, rValue))
    }

  override fun genJump(jumpTo: SqlLabel): SqlJumpInstruction =
    checkMutable().run {
      addInstruction(SqlJumpInstructionImpl(jumpTo))
    }

  override fun genConditionalJump(conditionValue: SqlPseudoValue?, jumpToWhenTrue: SqlLabel, jumpToWhenFalse: SqlLabel): SqlConditionalJumpInstruction =
    checkMutable().run {
      addInstruction(SqlConditionalJumpInstructionImpl(conditionValue, jumpToWhenTrue, jumpToWhenFalse))
    }

  override fun genNondeterministicJump(targets: List<SqlLabel>): SqlNondeterministicJumpInstruction =
    checkMutable().run {
      addInstruction(SqlNondeterministicJumpInstructionImpl(targets))
    }

  /**
   * The return label is bound to the instruction after the call and stored under the callee graph;
   * the callee's leave instruction then lists every such label as a successor.
   */
  override fun genEnterSubroutine(jumpTo: SqlFlowGraph): SqlEnterSubroutineInstruction =
    checkMutable().run {
      addInstruction(SqlEnterSubroutineInstructionImpl(jumpTo)).also {
        val returnPoint = newLabel()
        bindLabelToNext(returnPoint)
        returnPoints.putValue(jumpTo, returnPoint)
      }
    }

  override fun genLeaveSubroutine(): SqlLeaveSubroutineInstruction =
    checkMutable().run {
      addInstruction(SqlLeaveSubroutineInstructionImpl())
    }

  override fun genMerge(element: SqlElement, inputValues: List<SqlPseudoValue>): SqlMergeInstruction =
    checkMutable().run {
      val outputValue = newPseudoValue(SqlPseudoValueSource.Psi(element))
      return addInstruction(SqlMergeInstructionImpl(element, inputValues, outputValue))
        .also { outputValue.createdAt = it }
    }

  /**
   * Through addInstruction the mark is also registered for its element, making it a target for
   * labels bound with bindLabel(label, element).
   */
  override fun mark(element: SqlElement): SqlMarkInstruction = checkMutable().run {
    return addInstruction(SqlMarkInstructionImpl(element))
  }

  override fun genCursorOp(element: SqlStatement, reference: SqlReferenceExpression?, op: SqlCursorInstruction.CursorOperation): SqlCursorInstruction =
    checkMutable().run {
      return addInstruction(SqlCursorInstructionImpl(element, reference, op))
    }

  override fun genReturn(statement: SqlElement, returnedValue: SqlPseudoValue?): SqlReturnInstruction =
    checkMutable().run {
      addInstruction(SqlReturnInstructionImpl(statement, returnedValue))
    }

  override fun genThrow(statement: SqlStatement): SqlThrowInstruction =
    checkMutable().run {
      addInstruction(SqlThrowInstructionImpl(statement))
    }

  /**
   * The first read finalizes the graph, and later reads return the same object. Because ownerGraph
   * goes through here, asking any instruction for its owner also freezes this builder.
   */
  override val graph: SqlFlowGraph
    get() {
      if (!isFrozen) {
        postprocess()
        isFrozen = true
      }
      return this
    }

  override val source: SqlControlFlowHolder
    get() = subroutine

  /**
   * Reading the parent freezes the parent builder as a side effect.
   */
  override val parent by lazy { parentBuilder?.graph }

  override val entryPoint: SqlEntryInstruction
    get() = _entryPoint ?: throw AssertionError("Uninitialized entry point")

  /**
   * Exit, error and sink are only added by postprocess, so these getters throw until the graph has
   * been frozen.
   */
  override val exitPoint: SqlExitInstruction
    get() = _exitPoint ?: throw AssertionError("Uninitialized exit point")

  override val errorPoint: SqlErrorInstruction
    get() = _errorPoint ?: throw AssertionError("Uninitialized error point")

  override val sinkPoint: SqlSinkInstruction
    get() = _sinkPoint ?: throw AssertionError("Uninitialized sink point")

  private var isFrozen = false

  /**
   * A label is unbound while its index is -1; `instruction` then yields null through getOrNull, as
   * it also does for an index equal to the list size.
   */
  inner class SqlLabelImpl(override val name: String, override val description: String?) : SqlLabel {
    var instructionIndex: Int = -1
    override val instruction: SqlInstruction?
      get() = instructions.getOrNull(instructionIndex)

    override fun toString() = fullName
  }

  /**
   * Names come from the builder-wide counter, so they are unique within one builder but may repeat
   * in another builder.
   */
  inner class SqlPseudoValueImpl(override val source: SqlPseudoValueSource) : SqlPseudoValue {
    override val name: String
    override var createdAt: SqlInstructionWithValue? = null
    init {
      name = "<v${++pseudoValueCount}>"
    }
    override fun toString() = name
  }

  /**
   * Base of all instructions. Jump-like subclasses supply labels, and successors are the bound
   * targets of those labels in label order. The default successors are computed once, so later
   * label bindings are not seen; unbound labels are dropped.
   */
  abstract inner class SqlInstructionImpl : SqlInstruction {
    override var index = -1
    override val ownerGraph: SqlFlowGraph
      get() = this@SqlFlowGraphBuilderImpl.graph
    override open val successors: Collection<SqlInstruction> by lazy {
      labels.mapNotNull { it.instruction }
    }
    override val predecessors: Collection<SqlInstruction>
      get() = predecessorMap[this]
    override val incomingLabels: Collection<SqlLabel>
      get() = incomingLabelMap[this]
    override open val labels: Collection<SqlLabel>
      get() = emptyList()
  }

  /**
   * Instructions that fall through to the instruction at the next index; the last instruction in
   * the list has no successor.
   */
  abstract inner class SqlSimpleFlowInstructionImpl : SqlInstructionImpl(), SqlSimpleFlowInstruction {
    override val next: SqlInstruction?
      get() = instructions.getOrNull(index + 1)
    override val successors: Collection<SqlInstruction>
      get() = listOfNotNull(next)
  }

  inner class SqlAssignmentInstructionImpl(override val source: SqlElement,
                                           override val lValue: SqlVariableDefinition,
                                           override val rValue: SqlPseudoValue?)
    : SqlSimpleFlowInstructionImpl(), SqlAssignmentInstruction {

    override fun toString() = "${lValue.name} := $rValue"
  }

  inner class SqlCallInstructionImpl(override val source: SqlFunctionCallExpression,
                                     override val arguments: List<SqlPseudoValue>,
                                     override val outputValue: SqlPseudoValue?)
    : SqlSimpleFlowInstructionImpl(), SqlCallInstruction {

    override fun toString() = "call(${arguments.joinToString()} -> $outputValue)"
  }

  inner class SqlConditionalJumpInstructionImpl(override val conditionValue: SqlPseudoValue?,
                                                override val jumpToWhenTrue: SqlLabel,
                                                override val jumpToWhenFalse: SqlLabel)
    : SqlInstructionImpl(), SqlConditionalJumpInstruction {

    /**
     * Successors come in this order: the target when true, then the target when false.
     */
    override val labels: Collection<SqlLabel>
      get() = listOf(jumpToWhenTrue, jumpToWhenFalse)

    override fun toString() = "if($conditionValue, ${jumpToWhenTrue.render()}, ${jumpToWhenFalse.render()})"
  }

  inner class SqlReadVariableInstructionImpl(override val source: SqlReferenceExpression,
                                             override val variable: SqlVariableDefinition,
                                             override val outputValue: SqlPseudoValue?)
    : SqlSimpleFlowInstructionImpl(), SqlReadVariableInstruction {

    override fun toString() = "read(${variable.name}) -> $outputValue"
  }

  inner class SqlEntryInstructionImpl : SqlSimpleFlowInstructionImpl(), SqlEntryInstruction {
    override fun toString() = "entry"
  }

  inner class SqlErrorInstructionImpl : SqlInstructionImpl(), SqlErrorInstruction {
    /**
     * Both exit and error lead only to the sink; postprocess binds the sink label to the last
     * instruction.
     */
    override val labels: Collection<SqlLabel>
      get() = listOf(routineInfo.sinkLabel)

    override fun toString() = "err"
  }

  inner class SqlExitInstructionImpl : SqlInstructionImpl(), SqlExitInstruction {
    override val labels: Collection<SqlLabel>
      get() = listOf(routineInfo.sinkLabel)

    override fun toString() = "exit"
  }

  inner class SqlExpressionInstructionImpl(override val source: SqlExpression,
                                           override val outputValue: SqlPseudoValue?)
    : SqlSimpleFlowInstructionImpl(), SqlExpressionInstruction {

    override fun toString() = "eval() -> $outputValue"
  }

  inner class SqlJumpInstructionImpl(override val jumpTo: SqlLabel)
    : SqlInstructionImpl(), SqlJumpInstruction {

    override val labels: Collection<SqlLabel>
      get() =  listOf(jumpTo)

    override fun toString() = "jump(${jumpTo.render()})"
  }

  /**
   * The targets are kept in the order given, and each one is a possible successor.
   */
  inner class SqlNondeterministicJumpInstructionImpl(override val labels: List<SqlLabel>) : SqlInstructionImpl(), SqlNondeterministicJumpInstruction {
    override fun toString() = "jump?(${labels.joinToString { it.render() }})"
  }

  /**
   * Control goes to the callee's entry and not to the next instruction; the caller continues from
   * the return label bound in genEnterSubroutine.
   */
  inner class SqlEnterSubroutineInstructionImpl(override val jumpTo: SqlFlowGraph) : SqlInstructionImpl(), SqlEnterSubroutineInstruction {
    override val successors: Collection<SqlInstruction>
      get() = listOf(jumpTo.entryPoint)

    /**
     * Searches this graph and its parents for the matching definition instruction. For example, a
     * definition at index 5 with a level difference of 1 prints enter(#^5); if no definition is
     * found it prints enter?.
     */
    override fun toString(): String {
      val definition = this@SqlFlowGraphBuilderImpl.parentGraphs().mapNotNull {
        it.instructions.firstOrNull { instruction -> instruction is SqlSubroutineDefinitionInstruction && instruction.flowGraph == jumpTo }
      }.firstOrNull() ?: return "enter?"
      val levelDiff = getLevelDifference(this@SqlFlowGraphBuilderImpl, definition.ownerGraph)
      return "enter(#${"^".repeat(levelDiff)}${definition.index})"
    }
  }

  inner class SqlLeaveSubroutineInstructionImpl : SqlInstructionImpl(), SqlLeaveSubroutineInstruction {
    /**
     * The successors are every return label recorded for the owning graph, one per call site.
     * Reading ownerGraph freezes this builder.
     */
    override val labels: Collection<SqlLabel>
      get() = returnPoints[ownerGraph]

    override fun toString() = "leave"
  }

  /**
   * The nearest builder in parentBuilders() whose routine is not an exception handler. A return or
   * throw inside a handler therefore targets the enclosing routine's exit or error label; if there
   * is none, the instruction has no successors.
   */
  private val routineInfoForExit
    get() = this@SqlFlowGraphBuilderImpl.parentBuilders().find { it.routineInfo.routine !is SqlExceptionHandler }?.routineInfo

  inner class SqlReturnInstructionImpl(override val source: SqlElement, override val returnedValue: SqlPseudoValue?)
    : SqlInstructionImpl(), SqlReturnInstruction {
    override val labels: Collection<SqlLabel>
      get() = listOfNotNull(routineInfoForExit?.exitLabel)

    override fun toString() = "ret($returnedValue|${routineInfo.exitLabel.render()})"
  }

  inner class SqlThrowInstructionImpl(override val source: SqlStatement)
    : SqlInstructionImpl(), SqlThrowInstruction {
    override val labels: Collection<SqlLabel>
      get() = listOfNotNull(routineInfoForExit?.errorLabel)

    override fun toString() = "throw"
  }

  /**
   * The sink has no labels, so it has no successors and ends every path.
   */
  inner class SqlSinkInstructionImpl : SqlInstructionImpl(), SqlSinkInstruction {
    override fun toString() = "sink"
  }

  abstract inner class SqlSpecialOpInstructionImpl(override val outputValue: SqlPseudoValue?)
    : SqlSimpleFlowInstructionImpl(), SqlSpecialOpInstruction {
  }

  inner class SqlSpecialBinaryOpInstructionImpl(override val kind: SqlSpecialBinaryOpInstruction.Kind,
                                                override val lOperand: SqlPseudoValue?,
                                                override val rOperand: SqlPseudoValue?,
                                                outputValue: SqlPseudoValue?)
    : SqlSpecialOpInstructionImpl(outputValue), SqlSpecialBinaryOpInstruction {

    override fun toString() = "sop($kind, $lOperand, $rOperand) -> $outputValue"
  }

  /**
   * A definition only falls through to the next instruction; the subroutine body is entered only
   * by enter-subroutine instructions.
   */
  inner class SqlSubroutineDefinitionInstructionImpl(override val flowGraph: SqlFlowGraph)
    : SqlSimpleFlowInstructionImpl(), SqlSubroutineDefinitionInstruction {
    override val source: SqlElement
      get() = flowGraph.source

    override fun toString() = "sub"
  }

  inner class SqlMarkInstructionImpl(override val source: SqlElement)
    : SqlSimpleFlowInstructionImpl(), SqlMarkInstruction {

    override fun toString() = "mark"
  }

  inner class SqlCursorInstructionImpl(override val source: SqlStatement,
                                       override val reference: SqlReferenceExpression?,
                                       override val op: SqlCursorInstruction.CursorOperation)
    : SqlSimpleFlowInstructionImpl(), SqlCursorInstruction {

    /**
     * Prints the lower-cased operation name followed by " cursor", e.g. an operation named FETCH
     * prints fetch cursor.
     */
    override fun toString(): String = StringUtil.toLowerCase(op.name) + " cursor"
  }

  /**
   * The merged inputs produce one new output value, which genMerge binds to the element.
   */
  inner class SqlMergeInstructionImpl(override val source: SqlElement?,
                                      override val inputValues: List<SqlPseudoValue>,
                                      override val outputValue: SqlPseudoValue?)
    : SqlSimpleFlowInstructionImpl(), SqlMergeInstruction {

    override fun toString() = "merge(${inputValues.joinToString()}) -> $outputValue"
  }
}
