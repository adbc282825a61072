package com.intellij.sql.completion;

/**
 * Priority weights for SQL lookup elements; a higher value ranks an item higher.
 */
@SuppressWarnings({"UnusedDeclaration", "unused"})
public final class SqlLookupPriority {

  //function has low priority by default
  public static final int FUNCTION = 0;
  public static final int BUILTIN_FUNCTION = 1;

  //start with db objects
  //this applies to schemas and tables by default
  public static final int DB_ELEMENT = 5;

  public static final int KEYWORD = 7;

  //do not prioritize source elements -> FK should win
  public static final int SOURCE_ELEMENT = 10;
  public static final int AS_ALIAS = 30;
  //direct symbol kind match
  public static final int KIND_MATCH = 50;

  //foreign key tables -> high priority
  public static final int FK_TABLE = 90;

  //foreign key join conditions
  public static final int FK_CONDITION = 140;

  //guessed key matches (identical names, identity IDs) with one word difference
  public static final int FUZZY_KEY_EXACT_MATCH = 130;
  // Just below an exact fuzzy key match, for names that differ only by an id postfix.
  public static final int FUZZY_KEY_ID_POSTFIX = 125;

  public static final int ALIAS = 150;

  //group by priority should win list columns that are part of the group by clause
  public static final int GROUP_BY_COLUMNS = 200;

  // A type match outranks every key and alias heuristic, and only FIRST_PRIORITY is higher.
  public static final int TYPE_MATCH = 250;

  //to force item on the top of the list
  public static final int FIRST_PRIORITY = 1000;

  //how the string distance should affect priority
  public static final int SIMILARITY_FACTOR = 10;

  // Small bump that keeps a true outer join a little above the same item without one.
  public static final int TRUE_OUTER_JOIN_DELTA = 1;
}
