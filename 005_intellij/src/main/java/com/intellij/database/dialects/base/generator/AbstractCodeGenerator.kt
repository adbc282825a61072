/*
 * Turns a tree of operations into script text. Subclasses fill the scenario in prepareScenario.
 * resolve links each operation to the operations whose effects it requires. transform regroups
 * operations by search path, puts them under sink operations and breaks dependency cycles, then
 * produce runs the root producer. The shared state is the context (locus, script, result) and its
 * builder: coding and flush move built text from the builder into context.script, and each
 * SinkProducer clears that script and turns it into a result.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.database.dialects.base.generator.ScriptingContext.NewCodingAdapter
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.database.model.basic.BasicLikeTable
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.properties.CompositeText
import com.intellij.database.script.generator.AutoNeverAlways
import com.intellij.database.script.generator.ScriptConsumer
import com.intellij.database.script.generator.ScriptLocus
import com.intellij.database.script.generator.CONSIDER_SCHEMA_NAME
import com.intellij.database.types.DasType
import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.Disposer
import com.intellij.util.containers.JBIterable
import com.intellij.util.containers.MultiMap
import com.intellij.util.containers.TreeTraversal
import java.util.LinkedList
import kotlin.time.TimeSource
import org.jetbrains.annotations.TestOnly

/**
 * The generator builds a scripting "scenario". The scenario consists of [Operation]s produced by [Producer]s.
 * These operations, their parents/children structure [Scenario.root] and effects (see [Effect] and [RequiredEffect]) get resolved, transformed and traversed.
 */
abstract class AbstractCodeGenerator(val context: ScriptingContext, rootOp: Operation? = null) {

  /**
   * The root is the given operation, or one built by createRootOperation(context) when none is
   * passed.
   */
  internal val scenario = Scenario(rootOp ?: createRootOperation(context))

  /**
   * This is null when the task has no consumer; prepareOutput then collects everything under a
   * single sink instead of one sink per consumer id.
   */
  private val outputFactory = context.task.consumer?.let { createOutputFactory(it) }

  protected val builder = context.builder

  companion object {
    val ROOT = OperationType("root")

    protected val SINK = OperationType("text sink")

    val ERROR = OperationType("error")

    val GRANT = OperationType("grant")

    val SEARCH_PATH = OperationType("search_path")

    val LOG = Logger.getInstance(AbstractCodeGenerator::class.java)

    /**
     * This is a global flag, so it affects every generator instance; setIgnoreFormatting turns it
     * on until the parent Disposable is disposed.
     */
    var ignoreFormatting: Boolean = false
      private set

    @TestOnly
    fun setIgnoreFormatting(parent: Disposable) {
      ignoreFormatting = true
      Disposer.register(parent, Disposable {
        ignoreFormatting = false
      })
    }

    var lastReportedCycle: TimeSource.Monotonic.ValueTimeMark? = null
  }

  protected fun getScenario(): Scenario = scenario

  /** populate [scenario] */
  abstract fun prepareScenario()

  @TestOnly
  open fun clear() {
  }

  @TestOnly
  open fun makeOperation(element: BasicElement): Operation? {
    return null
  }

  internal abstract fun preparedOperations(): List<Operation>

  /** resolve dependencies of operations by their effects */
  open fun resolve() {
    // The first pass indexes every operation by effect type and target, and the trie records all
    // targets so a requirement can expand to the targets it matches.
    val effects = HashMap<Any, MultiMap<Any, Operation>>() // structure is <EFFECT_TYPE, <TARGET, OPs>>
    val trie = ObjectPathTrie()
    for (op in scenario.traverse().bfsTraversal()) {
      for (e in op.effects) {
        val map = effects.getOrPut(e.type) { MultiMap.create<Any, Operation>() }
        map.putValue(e.target, op)
        trie.add(e.target)
      }
    }
    // unlinkAll comes first so that a repeated resolve, as breakByEdge triggers after some fixers,
    // replaces links instead of adding to them.
    for (op in scenario.traverse().bfsTraversal()) {
      op.unlinkAll()
      // A requirement whose type no operation produces contributes no links.
      val req = JBIterable.from(op.requires)
        .flatten { required ->
          effects[required.type]?.let { ops ->
            required.expand(trie).flatMap { ops.get(it) }
          } ?: JBIterable.empty()
        }
      op.link(req)
    }
  }

  /** transform [scenario] to output goal */
  open fun transform() {
    groupBySearchPath()
    prepareOutput()
    breakCycles()
  }

  private fun breakCycles() {
    // Each broken cycle restarts the search from scratch; the loop stops when no cycle is found or
    // a cycle cannot be broken.
    while (true) {
      val cycle = findCycle() ?: break
      if (!breakCycle(cycle))
        break
    }
  }

  protected open fun breakCycle(cycle: List<Operation>): Boolean {
    return breakByEdge(cycle)
  }

  /**
   * prefer to break dependency cycle by ending edge (depending) or by starting one - otherwise it's 'fairly' arbitrary
   */
  protected open fun preferForward(): Boolean = false

  /**
   * break dependency cycle resolving its edges (@see [edgeFixers])
   */
  private fun breakByEdge(cycle: List<Operation>): Boolean {
    // Starting from the pre-order minimum makes the walk independent of where findCycle entered
    // the cycle.
    val s = findCycleMin(cycle)
    val size = cycle.size
    val root = cycle.first().parent!! as Operation
    val fixers = edgeFixers
    if (fixers.isEmpty()) return false
    // walk the cycle from its end: the first step tries only backward fixers, the last one only forward fixers
    for (i in size downTo 0) {
      // For size 3 and s 1, i=3 gives the edge cycle[1]→cycle[2] with backward fixers only, i=2
      // gives cycle[0]→cycle[1], i=1 gives cycle[2]→cycle[0], and i=0 gives cycle[1]→cycle[2]
      // again with forward fixers only.
      val p = s + i + size
      val cur = cycle[p % size]
      val next = cycle[(p + 1) % size]
      val fwOnly = i == 0
      val bkOnly = i == size
      forEachEdge(cur, next) { op1, op2 ->
        for (fixer in fixers) {
          // A fixer that returns false, or has the wrong direction for this step, passes the edge
          // on to the next fixer.
          if (fwOnly && fixer.isBackward() || bkOnly && !fixer.isBackward() || !fixer.fix(root, op1, op2, outputFactory))
            continue
          if (fixer.requiresResolve()) resolve()
          // This is a non-local return, allowed because forEachEdge is inline, so the first
          // successful fix ends breakByEdge.
          return true
        }
      }
    }
    return false
  }

  private fun findCycleMin(cycle: List<Operation>): Int {
    val cmp = createPreOrderComparator()
    var mini = 0
    for (it in 1 until cycle.size) {
      // The comparison is strict, so on ties the earliest index is kept.
      if (cmp.compare(cycle[mini], cycle[it]) > 0) {
        mini = it
      }
    }
    return mini
  }

  /** calls [action] for each dependency edge from an operation under [op1] to an operation under [op2] */
  private inline fun forEachEdge(op1: Operation, op2: Operation, action: (op1: Operation, op2: Operation) -> Unit) {
    // The operations reached from op1 are put in a set so that each preceder check is a hash
    // lookup.
    val targets = op1.traverse().traverse().addAllTo(HashSet<Operation>())
    for (so2 in op2.traverse()) {
      for (so1 in so2.preceders) {
        if (targets.contains(so1))
          action(so1, so2)
      }
    }
  }

  /**
   * a [fix] of the dependency cycle on an operation edge
   */
  abstract class EdgeFixer {
    /**
     * Returns true only when it changed the scenario. The last argument receives the output
     * factory, which is null when there is no consumer.
     */
    abstract fun fix(root: Operation, op1: Operation, op2: Operation, parent: ((BasicElement) -> Operation)?): Boolean
    open fun isBackward(): Boolean = false // requires backward order of processing this edge
    open fun requiresResolve(): Boolean = false // requires restart resolution
  }

  open val edgeFixers: List<EdgeFixer> get() = emptyList()

  /** @return a first cycle (from [Scenario.root]), or null if there's no cycle */
  private fun findCycle(): List<Operation>? {
    // Operations whose descent has finished are marked visited and skipped by the traverser, so
    // none is explored again from a later root.
    val visited = HashSet<Operation>()
    val traverser = com.intellij.database.dialects.base.generator.traversePreceders().expandAndFilter { op -> !visited.contains(op) }
    for (root in scenario.traverse().bfsTraversal().filter { op -> !visited.contains(op) }) {
      val tracer = traverser.withRoot(root).biOrderDfsTraversal().typedIterator<TreeTraversal.TracingIt<Operation>>()
      while (tracer.advance()) {
        val op = tracer.current()
        // incidence counts how often an operation is on the current DFS path; reaching 2 means the
        // path came back to it, which is a cycle.
        op.incidence += if (tracer.isDescending) 1 else -1
        if (!tracer.isDescending) visited.add(op)
        if (op.incidence >= 2) {
          val res = LinkedList<Operation>()
          var add = true
          // The backtrace starts at op and is collected until op shows up again. Every entry's
          // incidence is reset so later searches start from zero.
          for (it in tracer.backtrace()) {
            it.incidence = 0
            if (add) add = res.isEmpty() || it != op
            if (add) res.add(it)
          }
          return res
        }
      }
    }
    return null
  }

  private fun groupBySearchPath() {
    // Top-level operations are grouped by the search path their producer requires; operations
    // needing none stay where they are.
    for ((path, ops) in scenario.root.nestedOperations.groupBy { op -> context.helper.requiredSearchPath(op.producer) }) {
      if (path == null)
        continue
      // A path with one element and an empty current name gets no group. A group is also skipped
      // when the helper cannot create one.
      val producer = if (path.elements.size == 1 && path.current.name.isEmpty()) null
      else context.helper.createSearchPathGroup(context, path) ?: continue
      val gr = producer?.register(scenario.root) ?: continue
      for (it in ops) {
        it.parent = gr
      }
    }
  }

  private fun prepareOutput() {
    val outputFactory = outputFactory
    if (outputFactory != null) {
      wrapProducers(scenario.root, outputFactory)
    }
    else {
      // no consumer: a single sink collects the results, returned via context
      Operation(SinkProducer<Any>(context, null, null)).apply {
        stealChildrenFrom(scenario.root)
        parent = scenario.root
      }
    }
  }

  private fun wrapProducers(root: Operation, outputFactory: (BasicElement) -> Operation) {
    // The list is copied because reparenting changes root.nestedOperations during the loop.
    for (op in root.nestedOperations.toMutableList()) {
      val element = op.element()
      // Operations without an element are descended into, so the element operations nested in them
      // still reach a sink.
      if (element == null) {
        wrapProducers(op, outputFactory)
        continue
      }
      // wrap to sink result to output
      op.parent = outputFactory(element)
    }
  }

  // one sink operation per consumer id
  private fun <T> createOutputFactory(consumer: ScriptConsumer<T>): (BasicElement) -> Operation {
    // Sinks are cached by consumer id, so elements distributed to the same id share one sink; a
    // null tag maps to the null key.
    val sinks = HashMap<Any?, Operation>()
    return { obj ->
      val tag = obj?.let { consumer.distribute(it) }
      sinks.getOrPut(tag?.let { consumer.getId(it) }) {
        Operation(SinkProducer(context, tag, consumer)).apply {
          parent = scenario.root
        }
      }
    }
  }

  fun produce(op: Operation) {
    // This only calls the given operation's producer; descending into children is left to
    // producers, as SinkProducer does with processOperations.
    op.producer.produce()
  }

  /** in-depth, recursive production */
  fun produce() {
    produce(scenario.root)
  }

  protected open fun isNewCodeGen(): Boolean = true

  /**
   * Runs [block] in the given script locus, optionally indented.
   * Indentation and locus are restored afterwards; a statement completed from outside is flushed to the script.
   */
  protected fun coding(locus: ScriptLocus? = null, indent: Boolean = false, block: () -> Unit) {
    val oldContext = context.locus
    // An explicit locus wins. Otherwise OUTSIDE becomes IN_STATEMENT and any other locus is
    // inherited.
    val newContext = locus ?: if (oldContext == ScriptLocus.OUTSIDE) ScriptLocus.IN_STATEMENT else oldContext
    val savedIndentation = builder.currentIndentationState
    try {
      context.locus = newContext
      if (indent) {
        builder.indent()
      }
      block()
    }
    finally {
      builder.returnToIndentation(savedIndentation)
      context.locus = oldContext
      // Only a call entered from OUTSIDE flushes, so nested coding calls add to one statement that
      // is emitted when the outermost call ends.
      val complete = oldContext == ScriptLocus.OUTSIDE && newContext != ScriptLocus.OUTSIDE && builder.isNotEmpty
      if (complete) {
        flush()
      }
    }
  }

  protected fun newCoding(block: NewCodingAdapter.() -> Unit) {
    coding(null) {
      context.adapter.block()
      context.adapter.newLine()
    }
  }

  fun flush() {
    if (builder.isNotEmpty) {
      flush(builder.build())
    }
    // The builder is cleared even when it held nothing to add.
    builder.clearAll()
  }

  // flush with adding to generator script
  private fun flush(statement: CompositeText) {
    context.script.add(statement)
  }

  fun quote(e: BasicElement, name: String? = e.name) =
    if (name == null) {
      null
    }
    else {
      prepareNameToScript(context, e, name)
    }

  protected fun BasicElement.currentScopeName(renameScr: String? = null): String {
    // "???" stands in when the element has no name.
    val name = renameScr ?: quote(this) ?: "???"
    // Without a qualifier the bare name is returned. A schema adds its quoted prefix only when
    // useSchemaName allows it, and any other qualifier recurses.
    val el = context.helper.qualifier(this) ?: return name
    val q = el
    return when (q) {
      is BasicSchema -> {
        (q.realName?.takeIf { useSchemaName(it) }?.let { quote(q, it) + "." } ?: "") + name
      }
      else -> q.currentScopeName() + "." + name
    }
  }

  private fun useSchemaName(schemaName: String?): Boolean {
    return schemaName != null &&
           when (context.options.get(CONSIDER_SCHEMA_NAME)!!) {
             // With AUTO, an element in the current schema stays unqualified, while one in another
             // schema gets a prefix such as "other.".
             AutoNeverAlways.AUTO -> schemaName != context.currentSchemaName
             AutoNeverAlways.NEVER -> false
             AutoNeverAlways.ALWAYS -> true
           }
  }

  fun script(d: DasType): String = context.helper.script(d.toDataType(), context, null)

  protected fun NewCodingAdapter.alterTable(table: BasicLikeTable?, scrName: String?): NewCodingAdapter =
    +"alter" + context.helper.getTableTerm(table) +
    name(table?.currentScopeName(scrName))

  protected fun NewCodingAdapter.alterColumn(c: BasicLikeColumn?, scrName: String?): NewCodingAdapter =
    alterTable(c?.likeTable, null) + "alter column" +
    ScriptingContextNewCodingAdapterNameInlinedOrErrorClosure(scrName, this)

  class SinkProducer<T>(val context: ScriptingContext, val tag: T?, val consumer: ScriptConsumer<T>?) : Producer(SINK) {
    override fun produce() {
      // The shared script is cleared first so that this sink's result holds only the statements of
      // its own nested operations.
      context.script.clear()
      processOperations(context, nestedOperations) { it.producer.produce() }
      // With both a tag and a consumer, the result is handed to the consumer; otherwise it becomes
      // context.result.
      if (tag != null && consumer != null) {
        consumer.consume(createResult(context), tag)
      }
      else {
        context.result = createResult(context)
      }
    }

    fun ignoreDeps() = consumer != null && consumer.ignoreDependencies()
  }

  @get:TestOnly
  val internalScenario: Scenario
    get() = scenario

}
