package com.intellij.sql.formatter.settings;

/**
 * Marks of the SQL code style's integer options: each names the group of values an option or parameter takes.
 */
public final class SqlCodeStyleConst {
  private SqlCodeStyleConst() { }

  /** A wrap option: 1 wraps always, 2 chops down if long, 3 wraps as needed, other values do not wrap. */
  public @interface WrapMagicValues { }

  /** Where a list puts its commas. */
  public @interface CommaMagicValues { }

  /** Where a list puts its commas, with the values of [CommaMagicValues] and more. */
  public @interface CommaPlusMagicValues { }

  /** Where an opening parenthesis goes. */
  public @interface OpeningMagicValues { }

  /** How the content of parentheses is laid out. */
  public @interface ContentMagicValues { }

  /** Where a closing parenthesis goes. */
  public @interface ClosingMagicValues { }
}
