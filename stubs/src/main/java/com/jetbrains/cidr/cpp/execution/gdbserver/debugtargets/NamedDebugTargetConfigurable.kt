// Stand-in for the C/C++ IDE's settings page of one debug target: its project and the disposable of the page.
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer

open class NamedDebugTargetConfigurable(val project: Project, val disposable: Disposable = Disposer.newDisposable())
