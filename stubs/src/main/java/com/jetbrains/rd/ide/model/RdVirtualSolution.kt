// Stand-in for the backend protocol's description of a solution made of project files (or of a bare directory).
package com.jetbrains.rd.ide.model

class RdVirtualSolution(val solutionName: String, val solutionDirectory: String, val projectFilePaths: List<String>) : RdSolutionDescription()
