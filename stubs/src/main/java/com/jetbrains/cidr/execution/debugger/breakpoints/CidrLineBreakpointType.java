// Stand-in for the debugger's C/C++ line breakpoint type: a breakpoint on a line of a C or C++ file, which the C/C++
// debug processes hand to their debugger driver.
package com.jetbrains.cidr.execution.debugger.breakpoints;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.xdebugger.breakpoints.XBreakpointProperties;
import com.intellij.xdebugger.breakpoints.XLineBreakpointType;
import com.jetbrains.cidr.lang.OCFileTypeHelpers;

public final class CidrLineBreakpointType extends XLineBreakpointType<CidrLineBreakpointType.Properties> {
  public CidrLineBreakpointType() { super("CidrLineBreakpointType", "C/C++ Line Breakpoints"); }

  @Override
  public Properties createBreakpointProperties(VirtualFile file, int line) { return new Properties(); }

  /** Any line of a C or C++ source or header. */
  @Override
  public boolean canPutAt(VirtualFile file, int line, com.intellij.openapi.project.Project project) {
    return line >= 0 && (OCFileTypeHelpers.isSourceFile(file.getName()) || OCFileTypeHelpers.isHeaderFile(file.getName()));
  }

  /** A C/C++ line breakpoint keeps no settings of its own here. */
  public static final class Properties extends XBreakpointProperties<Object> {
    @Override public Object getState() { return null; }

    @Override public void loadState(Object state) { }
  }
}
