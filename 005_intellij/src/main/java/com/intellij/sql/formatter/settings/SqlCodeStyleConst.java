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

  // The choices of the settings page, each array index-aligned with the names the page shows for it; the values are
  // the codes the formatter, the pre-formatter and the predefined styles read and set.

  /** Do not change, to lower case, to upper case, to title case. */
  public static final int[] TOKEN_CASE = {0, 1, 2, 5};

  /** Do not change, as keywords, as identifiers, to lower case, to upper case, to title case. */
  public static final int[] TOKEN_CASE_ALL = {0, 3, 4, 1, 2, 5};

  /** Do not change, as keywords, as identifiers, to lower case, to upper case. */
  public static final int[] TOKEN_CASE_BLT = {0, 3, 4, 1, 2};

  /** Do not change, as identifiers, to lower case, to upper case, to title case. */
  public static final int[] ALIAS_CASE_EXT = {0, 4, 1, 2, 5};

  /** Do not change, unquote, quote. */
  public static final int[] QUOTE_UNQUOTE_OPTIONS = {0, 1, 2};

  /**
   * Auto, double quotes or another, double quotes only, brackets or double quotes, brackets only, grave accents or
   * double quotes, grave accents only.
   */
  public static final int[] QUOTE_TYPE_ALL_OPTIONS = {0, 1, 2, 3, 4, 5, 6};

  /** Auto, double quotes or brackets, double quotes only, brackets or double quotes, brackets only. */
  public static final int[] QUOTE_TYPE_BR_OPTIONS = {0, 1, 2, 3, 4};

  /** Auto, double quotes or grave accents, double quotes only, grave accents or double quotes, grave accents only. */
  public static final int[] QUOTE_TYPE_GA_OPTIONS = {0, 1, 2, 5, 6};

  /** Do not change, to the left, to the left with an indent, to the right. */
  public static final int[] QUERY_SECTION_1ST_WORD_ALIGN_VALUES = {0, 1, 2, 8};

  /** Do not change, on the same line, on a new line. */
  public static final int[] EL_COMMON_LINE_VALUES = {0, 1, 101};

  /** As in common, do not change, on the same line, on a new line. */
  public static final int[] EL_SECTION_LINE_VALUES = {-1, 0, 1, 101};

  /** Auto, to the beginning, to the end. */
  public static final int[] EL_COMMA_VALUES = {0, 1, 2};

  /** As in common, auto, to the beginning, to the end. */
  public static final int[] EL_COMMA_VALUES_C = {-1, 0, 1, 2};

  /** As in common, auto, to the beginning, in the middle, to the end. */
  public static final int[] EL_COMMA_VALUES_M = {-1, 0, 1, 4, 2};

  /** Do not change, never, subqueries only, always. */
  public static final int[] QUERY_IN_ONE_STRING_VALUES = {0, 1, 2, 3};

  /** Do not change, yes, no. */
  public static final int[] VALUES_AS_IS_ADD_REMOVE = {0, 1, 2};

  /** Do not change, on the same line, aligned, indented. */
  public static final int[] OPENING_VALUES_CRT = {0, 1, 3, 4};

  /** Do not change, on the same line aligned, wrapped unindented, wrapped aligned, wrapped indented. */
  public static final int[] CONTENT_VALUES = {0, 1, 2, 3, 4};

  /** Do not change, at the end, to the beginning, under the opening, under the elements. */
  public static final int[] CLOSING_VALUES_FROM_BEGIN = {0, 1, 3, 4, 6};

  /** Do not change, at the end, unindented, to the beginning, under the opening, under the elements. */
  public static final int[] CLOSING_VALUES_EGYPT = {0, 1, 2, 3, 4, 6};

  /** Do not change, chop down, chop down if long, wrap if long. */
  public static final int[] EL_WRAP_VALUES = {0, 1, 2, 3};

  /** Do not change, chop down, chop down if long. */
  public static final int[] EL_WRAP_VALUES_2 = {0, 1, 2};

  /** Auto (a greedy estimate of each column's width), percentiles of the widths, all (the widest). */
  public static final int[] INSERT_MATRIX_MODE_VALUES = {0, 50, 75, 90, 95, 100};

  /** No threshold, or the least gap after a width that makes it a candidate. */
  public static final int[] INSERT_MATRIX_MIN_WIDENING_THRESHOLD_VALUES = {0, 1, 2, 3, 5, 8};

  /** No threshold, or the distance to the widest within which the widest is taken. */
  public static final int[] INSERT_MATRIX_BREAK_THRESHOLD_VALUES = {0, 1, 2, 3, 5, 8};

  /** How many SELECT elements stay on one line before a chop down. */
  public static final String[] SELECT_KEEP_N_ITEMS_IN_LINE_NAMES = {"0", "1", "2", "3", "4", "5"};
  public static final int[] SELECT_KEEP_N_ITEMS_IN_LINE_VALUES = {0, 1, 2, 3, 4, 5};

  /** Do not change, add always, remove. */
  public static final int[] SELECT_USE_AS_VALUES = {0, 1, 2};

  /** A table as usual, under FROM indented, under FROM. */
  public static final int[] FROM_ONLY_JOIN_INDENT_VALUES = {-1, 1, 2};

  /** Under JOIN, JOIN indented, JOIN with a continuation indent, under the table, the table indented. */
  public static final int[] FROM_PLACE_ON_VALUES = {10, 11, 12, 20, 21};

  /** Do not change, aligned with CASE, aligned with WHEN, to the end. */
  public static final int[] EXPR_CASE_END_ALIGN_VALUES = {0, 1, 2, 9};
}
