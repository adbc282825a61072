package com.intellij.database.dialects.base.generator

import com.intellij.database.dialects.base.generator.producers.AlterProducer
import com.intellij.database.util.BasicPaths
import com.intellij.openapi.util.text.StringUtil

/**
 * Renders a scenario as Graphviz DOT text: operations become nodes, nested operations become
 * clusters, and unmet requirements become orange dashed nodes.
 */
class ScenarioDot(private val scenario: Scenario) {
  private val ids = HashMap<Operation, String>()
  private val revIds = HashMap<String, Operation>()

  private val unsatisfiedIds = HashMap<RequiredEffect, String>()

  private var genUnsatisfied = true
  private var genAlteredFlags = false
  private var orders: Map<Operation, List<Operation>>? = null
  /**
   * Order mode lays the graph out left to right instead of bottom to top and also draws the red
   * order chains.
   */
  private val orderMode: Boolean get() = orders != null

  private fun <T> ifElse(cond: Boolean, i: T, e: T) = if (cond) i else e

  fun withUnsatisfied(unsatisfied: Boolean) = apply { genUnsatisfied = unsatisfied }

  fun withAlteredFlags(flags: Boolean) = apply { genAlteredFlags = flags }

  fun withOrders(ord: Map<Operation, List<Operation>>?) = apply { orders = ord }

  fun build(res: StringBuilder = StringBuilder()): StringBuilder {
    Dot(res).graph("") {
      graphAttrs("rankdir" to ifElse(orderMode, "LR", "BT"), "style" to "dashed", "compound" to "true")
      nodesAttrs("shape" to "box", "style" to "rounded")

      // Must run before any operation node so that unsatisfiedIds is filled when operationDetails
      // links requirements to it.
      if (genUnsatisfied)
        unsatisfied(this)

      operation(this, scenario.root)
      for (it in scenario.traverse()) {
        connect(this, it)
      }
    }

    return res
  }

  private fun unsatisfied(dot: Dot) {
    val unsatisfied = LinkedHashSet<RequiredEffect>()
    val satisfied = LinkedHashSet<Effect>()
    val trie = ObjectPathTrie()

    for (it in scenario.traverse()) {
      satisfied.addAll(it.effects)
      for (it in it.effects) {
        trie.add(it.target)
      }
      unsatisfied.addAll(it.requires)
    }

    // a requirement counts as satisfied if any of its expanded targets is produced by some operation
    unsatisfied.removeIf { req ->
      req.expand(trie)
        .filter { satisfied.contains(Effect(it, req.type)) }
        .isNotEmpty()
    }

    var i = 0

    // Sorting first keeps the "e_<n>" ids stable between runs for the same scenario.
    for (it in unsatisfied.sortedRE()) {
      val eid = "e_" + i++
      unsatisfiedIds[it] = eid
      dot.node(eid, *arrayOf(
        "label" to label(it),
        "style" to "dashed",
        "color" to "orange")
      )
    }

  }


  private fun connectOrder(dot: Dot, order: List<Operation>) {
    for ((index, o) in order.withIndex()) {
      val next = order.getOrNull(index + 1) ?: continue
      dot.edge(
        id(o), id(next),
        "color" to "red",
        "arrowhead" to "vee",
        "weight" to "100")
    }
  }

  private fun connect(dot: Dot, op: Operation) {
    val p = op.preceders.sortedO()

    if (p.isNotEmpty()) {
      val s = id(op)
      dot.edges(s, p.map(::id), "color" to "gray", "style" to "dashed", "weight" to "1")
    }
  }

  private fun operations(dot: Dot, ops: Iterable<Operation>) {
    for (it in ops.sortedO()) {
      operation(dot, it)
    }
  }

  /**
   * Ids follow nesting: the root is "n" and the third nested child of "n" is "n_2". Asking for one
   * child assigns ids to all its siblings at once, so every index comes from the same sorted
   * order.
   */
  private fun id(op: Operation): String {
    ids[op]?.let { return it }
    val p = op.parent
    if (p == null)
      assignId(op, "n")
    else
      p.nestedOperations.sortedO().forEachIndexed { i, o -> assignId(o, id(p) + "_" + i) }
    return ids[op]!!
  }

  // appends "!<n>" to keep ids unique
  private fun assignId(op: Operation, id: String) {
    // If "n_1" is already taken, this tries "n_1!1", then "n_1!2", and so on until a free id is
    // found.
    var newId = id
    if (revIds[id] != null) {
      var cnt = 1
      do {
        newId = id + "!" + cnt++
      } while (revIds[newId] != null)
    }
    ids[op] = newId
    revIds[newId] = op
  }

  private fun label(op: Operation): String {
    val s = op.producer.shortText().xmlEsc()
    val element = op.element()
    val s2 = if (element != null)
      BasicPaths.of(element).displayName.xmlEsc()
    else {
      op.effects.firstOrNull()?.target?.displayName?.xmlEsc() ?: ""
    }

    val sequence = alteredFlags(op)
    // Produces nothing when flags are disabled or the producer is not an AlterProducer; otherwise
    // each set flag goes on its own left-aligned line under "altered:".
    val s1 = sequence?.joinToString(separator = "") { "<br align=\"left\"/>$it" }?.let {
      "<br align=\"left\"/>altered:$it"
    } ?: ""
    // The outer angle brackets make this a Graphviz HTML-like label, which is why every text part
    // is XML-escaped.
    return "<<b>$s</b><br align=\"left\"/>$s2$s1>"
  }

  private fun label(op: RequiredEffect): String {
    val s = op.type.name
    // An EXACT match shows only the type; any other match reads like "<TYPE> <match> of".
    val s1 = if (op.match == RequiredEffect.EffectMatch.EXACT)
      ""
    else
      " " + StringUtil.toLowerCase(op.match.name) + " of"
    return "<<b>" + s + "</b>" + s1 + "<br align=\"left\"/>" + op.target.displayName.xmlEsc() + ">"
  }

  private fun operationDetails(dot: Dot, op: Operation) {
    dot.node(id(op), "label" to label(op))

    for (it in op.requires.sortedRE()) {
      unsatisfiedIds[it]?.let {
        dot.edge(
          id(op), it, "style" to "dashed", "color" to "orange")
      }
    }
  }

  private fun alteredFlags(op: Operation): Sequence<String>? {
    if (!genAlteredFlags)
      return null

    return (op.producer as? AlterProducer)?.data?.flags?.all()?.asSequence()
      ?.filter { f -> f.v }
      ?.map { f -> f.id.name }
  }

  private fun operation(dot: Dot, op: Operation) {
    operationDetails(dot, op)

    if (op.nestedOperations.isNotEmpty()) {
      val clusterId = "cluster_" + id(op)
      dot.graph(clusterId) { operations(this, op.nestedOperations) }
      // ltail clips the edge at the cluster border, so it appears to run from the whole cluster to
      // its parent.
      dot.edge(id(op.nestedOperations.first()) , id(op),
               "ltail" to clusterId,
               "arrowhead" to "diamond",
               "color" to "gray50",
               "weight" to "200"
      )
    }

    op.flatPreceders.sortedO().takeIf { it.isNotEmpty() }?.let {
      dot.edges(id(op), it.map { id(it) }, "weight" to "10")
    }

    orders?.let { it[op]?.let { order ->
      order.minus(op.nestedOperations).forEach { operation(dot, it) }
      connectOrder(dot, order)
    }}
  }
}
