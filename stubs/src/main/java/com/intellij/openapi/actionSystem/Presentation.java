// Stand-in for the platform's Presentation: an action's text, description, icon, enabled and visible state.
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;
import java.util.function.Supplier;

public final class Presentation {
  private String text;
  private String description;
  private Icon icon;
  private boolean enabled = true;
  private boolean visible = true;
  private boolean applicationScope;
  private boolean popupGroup;
  public boolean isPopupGroup() { return popupGroup; }
  public void setPopupGroup(boolean popupGroup) { this.popupGroup = popupGroup; }
  public boolean isApplicationScope() { return applicationScope; }
  public void setApplicationScope(boolean applicationScope) { this.applicationScope = applicationScope; }

  public Presentation() { }

  public Presentation(String text) { this.text = text; }

  public String getText() { return text; }
  public void setText(String text) { this.text = text; }
  /**
   * The supplier is read once, here, not on each getText as in the platform.
   */
  public void setText(Supplier<String> text) { this.text = text == null ? null : text.get(); }
  /**
   * The mnemonic flag is ignored and markers stay in the text; the platform strips them.
   */
  public void setText(String text, boolean mayContainMnemonic) { this.text = text; }
  public String getDescription() { return description; }
  public void setDescription(String description) { this.description = description; }
  public void setDescription(Supplier<String> description) { this.description = description == null ? null : description.get(); }
  public Icon getIcon() { return icon; }
  public void setIcon(Icon icon) { this.icon = icon; }
  public boolean isEnabled() { return enabled; }
  public void setEnabled(boolean enabled) { this.enabled = enabled; }
  public boolean isVisible() { return visible; }
  public void setVisible(boolean visible) { this.visible = visible; }
  public boolean isEnabledAndVisible() { return enabled && visible; }
  private final java.util.Map<com.intellij.openapi.util.Key<?>, Object> clientProperties = new java.util.concurrent.ConcurrentHashMap<>();
  public <T> void putClientProperty(com.intellij.openapi.util.Key<T> key, T value) { if (value == null) clientProperties.remove(key); else clientProperties.put(key, value); }
  @SuppressWarnings("unchecked") public <T> T getClientProperty(com.intellij.openapi.util.Key<T> key) { return (T)clientProperties.get(key); }
  public void setEnabledAndVisible(boolean value) { enabled = value; visible = value; }

  /**
   * The copy keeps applicationScope and popupGroup false, whereas the platform's clone copies
   * them.
   */
  public Presentation clone() {
    Presentation p = new Presentation(text);
    p.clientProperties.putAll(clientProperties);
    p.description = description;
    p.icon = icon;
    p.enabled = enabled;
    p.visible = visible;
    return p;
  }

  @Override public String toString() { return "'" + text + "' enabled=" + enabled + " visible=" + visible; }
}
