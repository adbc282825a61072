/*
 * Writes Graphviz DOT text into the shared builder res. A graph call opens a digraph at depth zero
 * or a subgraph when nested. Node, edge and attribute calls then append statements inside it, each
 * indented for the shared depth d.
 */
package com.intellij.database.dialects.base.generator

internal class Dot(val res: StringBuilder) {

  /**
   * Raised by graph while its content runs, so every nested statement indents one level deeper.
   */
  var d = 0 // depth

  fun node(id: String, vararg attrs: Pair<String, String?>?) {
    res.indent(d).append(id)
    attributes(attrs)
    res.append(";\n")
  }

  fun edge(s: String, t: String, vararg attrs: Pair<String, String?>?) {
    res.indent(d).append("$s -> $t")
    attributes(attrs)
    res.append(";\n")
  }

  fun edges(s: String, t: Iterable<String>, vararg attrs: Pair<String, String?>?) {
    // joinToString uses its default ", " separator, so edges("a", listOf("b", "c")) writes a ->
    // {b, c}.
    res.indent(d).append("$s -> {" + t.joinToString() + "}")
    attributes(attrs)
    res.append(";\n")
  }

  fun graphAttrs(vararg attrs: Pair<String, String?>?) = freeAttributes("graph", attrs)

  fun nodesAttrs(vararg attrs: Pair<String, String?>?) = freeAttributes("node", attrs)

  fun edgesAttrs(vararg attrs: Pair<String, String?>?) = freeAttributes("edge", attrs)

  private fun freeAttributes(s: String, attrs: Array<out Pair<String, String?>?>) {
    // With no attrs at all, or with only null pairs, nothing is written.
    if (attrs.all { it == null }) return
    res.indent(d).append(s)
    attributesInner(attrs) { block ->
      res.append("[")
      block()
      res.append("];\n")
    }
  }

  private fun attributes(attrs: Array<out Pair<String, String?>?>) {
    attributesInner(attrs) { block ->
      res.append(" [")
      block()
      res.append("]")
    }
  }

  // null pairs and pairs with a null value are skipped
  private inline fun attributesInner(
    attrs: Array<out Pair<String, String?>?>,
    wrap: (block: () -> Unit) -> Unit
  ) {
    // Starting at the first non-null pair means an empty or all-null array writes no brackets. One
    // non-null pair with a null value still writes empty brackets.
    var idx = attrs.indexOfFirst { it != null }
    if (idx == -1) return
    wrap {
      // The builder length is taken inside the brackets, so a comma goes only before the second
      // and later written pairs. For example, color to red, label to null, shape to box gives
      // color=red, shape=box.
      val start = res.length
      while (idx < attrs.size) {
        attrs[idx]?.let { (k, v) ->
          if (v != null) {
            if (start != res.length) res.append(", ")
            res.append(k).append("=").append(v)
          }
        }
        ++idx
      }
    }
  }

  fun graph(id: String, content: Dot.() -> Unit = {}) {
    // Depth zero opens the top-level digraph and deeper calls open subgraphs; d is decremented
    // before the closing brace so it aligns with the header.
    res.indent(d).append("${if (d == 0) "digraph" else "subgraph"} $id {\n")
    d++
    content()
    d--
    res.indent(d).append("}\n")
  }
}
