// Stand-in for the backend protocol's strategy of opening a described solution.
package com.jetbrains.rd.ide.model

class RdOpenSolution(description: RdSolutionDescription, val forceRestore: Boolean) : RdSolutionOpenStrategy(description) {
  override fun toString(): String = "RdOpenSolution($description, forceRestore=$forceRestore)"
}
