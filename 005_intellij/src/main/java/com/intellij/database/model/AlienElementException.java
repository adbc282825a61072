package com.intellij.database.model;

import com.intellij.database.model.basic.BasicElement;
import org.jetbrains.annotations.NotNull;

/**
 * Thrown when an element is asked for in a family it is no member of.
 */
public class AlienElementException extends RuntimeException {
  private final @NotNull BasicElement myElement;

  public AlienElementException(@NotNull BasicElement element) {
    super("The element " + element.getName() + " (" + element.getKind() + ") is not a member of the family");
    myElement = element;
  }

  public @NotNull BasicElement getElement() {
    return myElement;
  }
}
