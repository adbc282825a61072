// Stand-in for the backend protocol's description of a solution (a solution file, a folder, a temporary solution...).
package com.jetbrains.rd.ide.model

abstract class RdSolutionDescription
