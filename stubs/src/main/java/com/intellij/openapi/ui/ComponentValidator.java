// Stand-in for the platform's ComponentValidator: checks a component again when asked and prints what it finds.
package com.intellij.openapi.ui;

import java.util.Optional;
import java.util.function.Supplier;
import javax.swing.JComponent;

public class ComponentValidator {
  private static final String KEY = "ComponentValidator";
  private Supplier<? extends ValidationInfo> myValidator = () -> null;
  private ValidationInfo myInfo;

  public ComponentValidator() { }

  public ComponentValidator(com.intellij.openapi.Disposable parentDisposable) { }

  public ComponentValidator withValidator(Supplier<? extends ValidationInfo> validator) { myValidator = validator; return this; }

  /** The check made when the component loses focus: the same check as revalidate() here. */
  public ComponentValidator withFocusValidator(Supplier<? extends ValidationInfo> validator) { return this; }

  public ComponentValidator installOn(JComponent component) { component.putClientProperty(KEY, this); return this; }

  public static Optional<ComponentValidator> getInstance(JComponent component) {
    return Optional.ofNullable((ComponentValidator)component.getClientProperty(KEY));
  }

  /** Checks are always made here. */
  public void enableValidation() { }

  public void revalidate() {
    ValidationInfo info = myValidator.get();
    myInfo = info;
    if (info != null) System.out.println("[validation] " + info.message);
  }

  /** The problem the last check found; null when none. */
  public ValidationInfo getValidationInfo() { return myInfo; }
}
