package com.intellij.database.run.ui.grid.editors;

import com.intellij.database.data.types.domain.Domain;

import org.jetbrains.annotations.NotNull;

/** A cell's text that could not be read as a value of the domain it was meant for. */
public class UnparsedValueWithDomain extends UnparsedValue {
  private final Domain myDomain;

  public UnparsedValueWithDomain(@NotNull String text, @NotNull Domain domain) {
    super(text);
    myDomain = domain;
  }

  public @NotNull Domain getDomain() {
    return myDomain;
  }
}
