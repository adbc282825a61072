// Stand-in for the platform's typed action implementation: its default raw handler, which types into the document.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.actionSystem.TypedAction;

public final class TypedActionImpl extends TypedAction {
  public static final TypedActionImpl INSTANCE = new TypedActionImpl();

  private final DefaultRawTypedHandler defaultRawTypedHandler = new DefaultRawTypedHandler();

  public DefaultRawTypedHandler getDefaultRawTypedHandler() { return defaultRawTypedHandler; }
}
