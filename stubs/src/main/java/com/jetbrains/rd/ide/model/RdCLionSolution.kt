// Stand-in for the backend protocol's description of a C/C++ project folder opened as a solution.
package com.jetbrains.rd.ide.model

data class RdCLionSolution(val name: String, val rootDirectory: String) : RdSolutionDescription()
