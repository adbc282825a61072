// Stand-in for the backend protocol's description of a solution file in a directory.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty

class RdExistingSolution(val solutionDirectory: String, val solutionName: IOptProperty<String>) : RdSolutionDescription() {
  /** A solution in [solutionDirectory] whose file name is set later. */
  constructor(solutionDirectory: String) : this(solutionDirectory, RdOptionalProperty(FrameworkMarshallers.String))
}
