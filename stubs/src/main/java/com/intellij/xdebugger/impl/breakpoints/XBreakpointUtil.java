// Stand-in for the platform's XBreakpointUtil: a registered breakpoint type by id.
package com.intellij.xdebugger.impl.breakpoints;

import com.intellij.xdebugger.breakpoints.XBreakpointType;

public final class XBreakpointUtil {
  private XBreakpointUtil() { }

  public static XBreakpointType<?, ?> findType(String id) {
    for (XBreakpointType<?, ?> type : XBreakpointType.EXTENSION_POINT_NAME.getExtensionList()) {
      if (type.getId().equals(id)) return type;
    }
    return null;
  }
}
