/*
 * Orders script operations and packages the generated text. The root producer runs its nested
 * operations through processOperations. That function is a topological sort over preceders within
 * the given set, and the pre-order comparator picks among the ready operations. A cycle emits an
 * error coding and resumes from the least-blocked pending operation. For create scripts it also
 * logs a rate-limited scenario dump. createResult then reformats or copies the accumulated script,
 * clears it and picks the statement delimiter.
 */
@file:JvmName("AbstractCodeGeneratorKt")

package com.intellij.database.dialects.base.generator

import com.google.common.collect.ImmutableList
import com.intellij.database.dataSource.srcStorage.DbSrcUtilsCore
import com.intellij.database.model.properties.CompositeText
import com.intellij.database.script.generator.ScriptCategory
import com.intellij.database.script.generator.CODE_STYLE
import com.intellij.database.script.generator.REFORMAT
import com.intellij.database.script.generator.USE_SEMICOLON
import com.intellij.database.script.generator.ScriptingOptions
import com.intellij.database.script.generator.ScriptingResult
import com.intellij.openapi.progress.ProgressManager
import com.intellij.util.containers.JBIterable
import com.intellij.util.containers.MultiMap
import kotlin.time.DurationUnit
import kotlin.time.TimeSource
import kotlin.time.toDuration

fun createResult(context: ScriptingContext): ScriptingResult {
  val script: List<CompositeText>
  // Reformatting needs three things: the REFORMAT option, a known SQL language and the global
  // ignoreFormatting flag turned off.
  if (context.options.get(REFORMAT) && context.sqlLang != null && !AbstractCodeGenerator.ignoreFormatting) {
    script = context.script.map { DbSrcUtilsCore.formatCompositeTextSafe(context.project, context.sqlLang!!, null, it, context.options.get(CODE_STYLE)) }
  }
  else {
    // The copy is needed because the buffer is cleared right after, which would otherwise leave
    // the result empty.
    script = ImmutableList.copyOf(context.script)
  }
  context.script.clear()
  val stmtDelimiter = if (context.options.get(USE_SEMICOLON)) ";" else context.helper.statementDelimiterStr
  // With a semicolon, the delimiter owns its line only when SCRIPT_STMT_SEMICOLON_WRAP is 1. Any
  // other delimiter follows the helper's setting.
  val stmtDelimiterOwnsLine = stmtDelimiter != ";" && context.helper.statementDelimiterOwnsLine || stmtDelimiter == ";" && context.codeStyle.SCRIPT_STMT_SEMICOLON_WRAP == 1
  return ScriptingResultImpl(script, stmtDelimiter, stmtDelimiterOwnsLine)
}

fun createRootOperation(context: ScriptingContext): Operation {
  return Operation(createRootProducer(context))
}

private fun createRootProducer(context: ScriptingContext): Producer {
  return SimpleProducer(AbstractCodeGenerator.ROOT) {
    processOperations(context, nestedOperations) { it.producer.produce() }
  }
}

/**
 * Ignores preceders and only visits the operations in pre-order comparator order.
 */
fun processOperationsNoDeps(context: ScriptingContext, operations: Iterable<Operation>, processor: (Operation) -> Unit) {
  val cmp = createPreOrderComparator()
  operations.sortedWith(cmp).forEach { processor.invoke(it) }
}

fun processOperations(context: ScriptingContext, operations: Iterable<Operation>, processor: (Operation) -> Unit) {
  val cmp = createPreOrderComparator()
  // Also sets each operation's incidence, which the zero-incidence seeding below relies on.
  val successors = generateSuccessors(operations)
  val queue = LinkedPriorityQueue<Operation>(cmp)
  for (op in operations) {
    if (op.incidence == 0) queue.add(op)
  }

  while (!successors.keySet().isEmpty()) {
    while (!queue.isEmpty()) {
      val op = queue.poll()!!
      // Processed keys are removed. A cycle breaker that is queued again when its last preceder
      // finishes is therefore skipped rather than run twice.
      val rev = successors.remove(op) ?: continue
      ProgressManager.checkCanceled()
      processor(op)
      for (s in rev) {
        s.incidence -= 1
        if (s.incidence == 0) queue.add(s)
      }
    }

    if (!successors.keySet().isEmpty()) {
      // A cycle remains: continue with the pending operation that has the fewest unprocessed preceders
      val breaker = operations.minByOrNull { if (successors.containsKey(it)) it.incidence else Int.MAX_VALUE }!!
      queue.add(breaker)

      // The error coding is emitted before the breaker, which is only queued at this point.
      processor.invoke(Operation(object : BaseProducer(context, AbstractCodeGenerator.ERROR) {
        override var options: ScriptingOptions = context.options
        override fun produce() {
          newCoding { error("Cyclic dependencies found") }
        }
      }))

      if (context.task.category != ScriptCategory.CREATE_DEFINITION && context.task.category != ScriptCategory.CREATE_COMPLETE) {
        continue
      }

      // Follows parent links from the first operation up to the topmost one, so the whole scenario
      // is dumped.
      val root = JBIterable.generate<Operation>(operations.first()) { it.parent }.last()!!
      val mark = TimeSource.Monotonic.markNow()
      val lastReportedCycle = AbstractCodeGenerator.lastReportedCycle
      // Dump the scenario at most once per second
      val rateLimited = lastReportedCycle != null && mark - lastReportedCycle < 1.toDuration(DurationUnit.SECONDS)
      val cycleDesc = if (rateLimited) "<no dump: rate limit>"
      else {
        AbstractCodeGenerator.lastReportedCycle = mark
        ScenarioDot(Scenario(root)).build().toString()
      }
      AbstractCodeGenerator.LOG.warn("Found cycle\n$cycleDesc")
    }
  }
}

private fun generateSuccessors(operations: Iterable<Operation>): MultiMap<Operation, Operation> {
  val successors = MultiMap.createSet<Operation, Operation>()
  for (op in operations) {
    val flatPreceders = op.flatPreceders
    // Creates an empty entry so operations without successors still count as pending. Without it,
    // remove would return null and they would never be processed.
    successors.getModifiable(op)
    var incidence = 0
    for (p in flatPreceders) {
      if (operations.contains(p)) {
        successors.putValue(p, op)
        incidence++
      }
    }
    op.incidence = incidence
  }
  return successors
}

internal fun createPreOrderComparator(): Comparator<Operation> {
  return PreOrderComparator()
}
