// Stand-in for the backend protocol's solution-open strategy: what the backend opens.
package com.jetbrains.rd.ide.model

abstract class RdSolutionOpenStrategy(val description: RdSolutionDescription)
