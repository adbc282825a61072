// Stand-in for the backend protocol's description of a temporary solution.
package com.jetbrains.rd.ide.model

class RdTemporarySolution(val solutionTempDirectory: String) : RdSolutionDescription()
