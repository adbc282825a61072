// Stand-in for the platform's XBreakpointType: a kind of breakpoint, registered under com.intellij.xdebugger.breakpointType.
package com.intellij.xdebugger.breakpoints;

import com.intellij.openapi.extensions.ExtensionPointName;

import javax.swing.Icon;

public abstract class XBreakpointType<B extends XBreakpoint<P>, P extends XBreakpointProperties> {
  public static final ExtensionPointName<XBreakpointType<?, ?>> EXTENSION_POINT_NAME =
    new ExtensionPointName<>("com.intellij.xdebugger.breakpointType");

  private final String myId;
  private final String myTitle;

  protected XBreakpointType(String id, String title) {
    myId = id;
    myTitle = title;
  }

  public final String getId() { return myId; }

  public String getTitle() { return myTitle; }

  public String getDisplayText(B breakpoint) { return myTitle; }

  public Icon getEnabledIcon() { return null; }

  public Icon getDisabledIcon() { return null; }

  public Icon getMutedEnabledIcon() { return null; }

  public Icon getMutedDisabledIcon() { return null; }

  public P createProperties() { return null; }

  /** The breakpoint of this type that every project has from the start; null: none. */
  public B createDefaultBreakpoint(XBreakpointCreator<P> creator) { return null; }

  public interface XBreakpointCreator<P extends XBreakpointProperties> {
    XBreakpoint<P> createBreakpoint(P properties);
  }
}
