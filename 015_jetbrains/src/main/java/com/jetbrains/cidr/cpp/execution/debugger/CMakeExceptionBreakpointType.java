/*
 * Defines the debugger breakpoint type for CMake errors, with its display text, exception-style
 * icons and properties. When the platform asks for a default breakpoint, it builds one with fresh
 * properties and switches it on. The static lookup resolves the registered type by its ID, then
 * asks the project's breakpoint manager for that type's default breakpoints and returns the first.
 */
package com.jetbrains.cidr.cpp.execution.debugger;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointManager;
import com.intellij.xdebugger.breakpoints.XBreakpointType;
import com.intellij.xdebugger.impl.breakpoints.XBreakpointUtil;
import com.jetbrains.cidr.cpp.CLionCMakeBundle;

import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CMakeExceptionBreakpointType extends XBreakpointType<XBreakpoint<CMakeExceptionBreakpointProperties>, CMakeExceptionBreakpointProperties> {
  @NonNls
  public static final String ID = "CMakeExceptionBreakpoint";

  /**
   * The ID passed to the superclass is the same key that findDefaultErrorBreakpoint uses to
   * resolve the registered type.
   */
  private CMakeExceptionBreakpointType() {
    super(ID, CLionCMakeBundle.message("cmake.dbg.error.breakpoint.title"));
  }

  @Override
  public @Nls String getDisplayText(XBreakpoint<CMakeExceptionBreakpointProperties> breakpoint) {
    return CLionCMakeBundle.message("cmake.dbg.error.breakpoint.displayText");
  }

  @Override
  public @NotNull Icon getEnabledIcon() {
    return AllIcons.Debugger.Db_exception_breakpoint;
  }

  @Override
  public @NotNull Icon getDisabledIcon() {
    return AllIcons.Debugger.Db_disabled_exception_breakpoint;
  }

  @Override
  public @NotNull Icon getMutedEnabledIcon() {
    return AllIcons.Debugger.Db_exception_breakpoint;
  }

  /**
   * Muted breakpoints show the enabled or disabled exception icon matching their state.
   */
  @Override
  public @NotNull Icon getMutedDisabledIcon() {
    return AllIcons.Debugger.Db_disabled_exception_breakpoint;
  }

  @Override
  public @Nullable CMakeExceptionBreakpointProperties createProperties() {
    return new CMakeExceptionBreakpointProperties();
  }

  @Override
  public @Nullable XBreakpoint<CMakeExceptionBreakpointProperties> createDefaultBreakpoint(@NotNull XBreakpointCreator<CMakeExceptionBreakpointProperties> creator) {
    // The default breakpoint gets its own new properties object rather than sharing one, and is
    // enabled so it can stop without the user turning it on.
    XBreakpoint<CMakeExceptionBreakpointProperties> breakpoint = creator.createBreakpoint(new CMakeExceptionBreakpointProperties());
    breakpoint.setEnabled(true);
    return breakpoint;
  }

  public static @Nullable XBreakpoint<CMakeExceptionBreakpointProperties> findDefaultErrorBreakpoint(@NotNull Project project) {
    // tryCast yields null both when nothing is registered under ID and when the registered type is
    // some other class, and either case makes the method return null.
    CMakeExceptionBreakpointType breakpointType = ObjectUtils.tryCast(XBreakpointUtil.findType(ID), CMakeExceptionBreakpointType.class);
    if (breakpointType != null) {
      XBreakpointManager breakpointManager = XDebuggerManager.getInstance(project).getBreakpointManager();
      Set<XBreakpoint<CMakeExceptionBreakpointProperties>> breakpoints = breakpointManager.getDefaultBreakpoints(breakpointType);
      // getFirstItem returns null for an empty set, and when several defaults exist the result is
      // whichever the set iterates first.
      return ContainerUtil.getFirstItem(breakpoints);
    }
    return null;
  }
}
