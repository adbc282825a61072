package com.intellij.database.model.properties;

import org.jetbrains.annotations.NotNull;

/**
 * What a foreign key does to the referencing rows when the referenced row is updated or deleted.
 * The constants are named as the rule is stored; the key word is how SQL writes it.
 */
public enum CascadeRule {
  no_action("no action"),
  restrict("restrict"),
  cascade("cascade"),
  set_null("set null"),
  set_default("set default");

  public final @NotNull String keyWord;

  CascadeRule(@NotNull String keyWord) {
    this.keyWord = keyWord;
  }
}
