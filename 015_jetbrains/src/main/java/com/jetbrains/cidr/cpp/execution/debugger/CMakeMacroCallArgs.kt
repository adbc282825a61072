/*
 * Turns a CMake macro call's arguments into one list of DAP variables, computed once at
 * construction. The list holds copies of positional values renamed to formal parameters, then
 * every raw argument, then synthesized ARGC, ARGV and ARGN. A name map built from that list backs
 * isMacroArgument.
 */
package com.jetbrains.cidr.cpp.execution.debugger

import org.eclipse.lsp4j.debug.Variable

class CMakeMacroCallArgs(
  private val formalParamNames: List<String>,
  private val argumentValues: Array<Variable>,
) {

  val variables: List<Variable> = sequence {
    val argByName = argumentValues.groupBy(Variable::getName)

    yieldAll(
      formalParamNames
        .mapIndexedNotNull { idx, formalParamName ->
          val thisArgv = argByName["ARGV$idx"]?.singleOrNull() ?: return@mapIndexedNotNull null
          return@mapIndexedNotNull thisArgv.copy {
            name = formalParamName
          }
        }
    )

    yieldAll(argumentValues.asSequence())

    yield(Variable().apply {
      name = "ARGC"
      value = argumentValues.size.toString()
    })

    yield(Variable().apply {
      name = "ARGV"
      value = argumentValues.joinToString(";", transform = { it.value })
    })

    yield(Variable().apply {
      name = "ARGN"
      // Holds only values past the formal count; three values with two formals leave just the
      // third.
      value = argumentValues.drop(formalParamNames.size).joinToString(";", transform = { it.value })
    })
  }.toList()

  /**
   * On duplicate names the later entry wins, since associateBy keeps the last one.
   */
  val variableByName = variables.associateBy(Variable::getName)

  fun isMacroArgument(varName: String): Boolean {
    return variableByName[varName] != null || isPositionalArgument(varName)
  }

  companion object {
    fun isPositionalArgument(varName: String): Boolean {
      // Requires an integer after the prefix: "ARGV12" passes, while bare "ARGV" and "ARGVx" do
      // not.
      return varName.startsWith("ARGV") && varName.substring(4).toIntOrNull() != null
    }
  }
}
