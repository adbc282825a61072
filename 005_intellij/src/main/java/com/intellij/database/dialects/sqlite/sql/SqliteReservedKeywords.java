/*
 * Declares SQLite's reserved keywords as seventy token-type constants. Each is named SQLITE_
 * followed by its exact upper-case text and is taken from SqlTokenRegistry.getType, with
 * SqlKeywordTokenType::new as the factory for a type the registry has to make. As interface fields
 * they are implicitly public, static and final, and they are set top to bottom when the interface
 * is first initialized. SqliteTokens inherits them together with SqliteOptionalKeywords, so a
 * constant name declared in both interfaces would make a reference through SqliteTokens ambiguous
 * and fail to compile; a word belongs in one list or the other.
 */
package com.intellij.database.dialects.sqlite.sql;

import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.util.SqlTokenRegistry;

/**
 * The keywords SQLite never reads as a name unless quoted. Each keyword is the registry's one token type for its
 * text, shared with the other holders.
 */
public interface SqliteReservedKeywords {
  /**
   * The constants are kept in alphabetical order of their text. A new keyword goes in its place
   * with the same prefix, upper-case text and factory. Since the registry keeps one type per text,
   * two constants here with the same text would name the same object.
   */
  SqlKeywordTokenType SQLITE_ADD = SqlTokenRegistry.getType("ADD", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_ALL = SqlTokenRegistry.getType("ALL", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_ALTER = SqlTokenRegistry.getType("ALTER", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_AND = SqlTokenRegistry.getType("AND", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_AS = SqlTokenRegistry.getType("AS", SqlKeywordTokenType::new);
  /**
   * In SQLite, AUTOINCREMENT may only follow INTEGER PRIMARY KEY in a column definition, yet it is
   * still reserved, so a column named autoincrement has to be quoted.
   */
  SqlKeywordTokenType SQLITE_AUTOINCREMENT = SqlTokenRegistry.getType("AUTOINCREMENT", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_BETWEEN = SqlTokenRegistry.getType("BETWEEN", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_CASE = SqlTokenRegistry.getType("CASE", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_CHECK = SqlTokenRegistry.getType("CHECK", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_COLLATE = SqlTokenRegistry.getType("COLLATE", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_COMMIT = SqlTokenRegistry.getType("COMMIT", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_CONSTRAINT = SqlTokenRegistry.getType("CONSTRAINT", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_CREATE = SqlTokenRegistry.getType("CREATE", SqlKeywordTokenType::new);
  /**
   * CROSS, FULL, INNER, LEFT, NATURAL, OUTER and RIGHT are the words of join operators, which is
   * why none of them can serve as a table alias without quotes in this dialect.
   */
  SqlKeywordTokenType SQLITE_CROSS = SqlTokenRegistry.getType("CROSS", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_DEFAULT = SqlTokenRegistry.getType("DEFAULT", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_DEFERRABLE = SqlTokenRegistry.getType("DEFERRABLE", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_DELETE = SqlTokenRegistry.getType("DELETE", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_DISTINCT = SqlTokenRegistry.getType("DISTINCT", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_DROP = SqlTokenRegistry.getType("DROP", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_ELSE = SqlTokenRegistry.getType("ELSE", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_ESCAPE = SqlTokenRegistry.getType("ESCAPE", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_EXCEPT = SqlTokenRegistry.getType("EXCEPT", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_EXISTS = SqlTokenRegistry.getType("EXISTS", SqlKeywordTokenType::new);
  /**
   * FILTER, OVER and WINDOW come from aggregate filters and window functions; because they are
   * reserved, they cannot be used as bare column or table names.
   */
  SqlKeywordTokenType SQLITE_FILTER = SqlTokenRegistry.getType("FILTER", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_FOREIGN = SqlTokenRegistry.getType("FOREIGN", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_FROM = SqlTokenRegistry.getType("FROM", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_FULL = SqlTokenRegistry.getType("FULL", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_GROUP = SqlTokenRegistry.getType("GROUP", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_HAVING = SqlTokenRegistry.getType("HAVING", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_IN = SqlTokenRegistry.getType("IN", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_INDEX = SqlTokenRegistry.getType("INDEX", SqlKeywordTokenType::new);
  /**
   * INDEXED, as in INDEXED BY or NOT INDEXED after a table name, is a word of its own, separate
   * from the INDEX of CREATE INDEX, so it has its own constant.
   */
  SqlKeywordTokenType SQLITE_INDEXED = SqlTokenRegistry.getType("INDEXED", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_INNER = SqlTokenRegistry.getType("INNER", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_INSERT = SqlTokenRegistry.getType("INSERT", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_INTERSECT = SqlTokenRegistry.getType("INTERSECT", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_INTO = SqlTokenRegistry.getType("INTO", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_IS = SqlTokenRegistry.getType("IS", SqlKeywordTokenType::new);
  /**
   * ISNULL and NOTNULL are one-word postfix tests, as in x ISNULL and x NOTNULL, distinct from the
   * two-word IS NULL and NOT NULL built from the IS, NOT and NULL constants.
   */
  SqlKeywordTokenType SQLITE_ISNULL = SqlTokenRegistry.getType("ISNULL", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_JOIN = SqlTokenRegistry.getType("JOIN", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_LEFT = SqlTokenRegistry.getType("LEFT", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_LIMIT = SqlTokenRegistry.getType("LIMIT", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_NATURAL = SqlTokenRegistry.getType("NATURAL", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_NOT = SqlTokenRegistry.getType("NOT", SqlKeywordTokenType::new);
  /**
   * NOTHING is the word of an upsert's ON CONFLICT DO NOTHING.
   */
  SqlKeywordTokenType SQLITE_NOTHING = SqlTokenRegistry.getType("NOTHING", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_NOTNULL = SqlTokenRegistry.getType("NOTNULL", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_NULL = SqlTokenRegistry.getType("NULL", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_ON = SqlTokenRegistry.getType("ON", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_OR = SqlTokenRegistry.getType("OR", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_ORDER = SqlTokenRegistry.getType("ORDER", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_OUTER = SqlTokenRegistry.getType("OUTER", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_OVER = SqlTokenRegistry.getType("OVER", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_PRIMARY = SqlTokenRegistry.getType("PRIMARY", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_REFERENCES = SqlTokenRegistry.getType("REFERENCES", SqlKeywordTokenType::new);
  /**
   * RETURNING ends an INSERT, UPDATE or DELETE with the columns of the rows it changed.
   */
  SqlKeywordTokenType SQLITE_RETURNING = SqlTokenRegistry.getType("RETURNING", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_RIGHT = SqlTokenRegistry.getType("RIGHT", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_ROLLBACK = SqlTokenRegistry.getType("ROLLBACK", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_SELECT = SqlTokenRegistry.getType("SELECT", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_SET = SqlTokenRegistry.getType("SET", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_TABLE = SqlTokenRegistry.getType("TABLE", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_THEN = SqlTokenRegistry.getType("THEN", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_TO = SqlTokenRegistry.getType("TO", SqlKeywordTokenType::new);
  /**
   * TRANSACTION is the optional word after BEGIN, COMMIT or ROLLBACK in SQLite, as in COMMIT
   * TRANSACTION.
   */
  SqlKeywordTokenType SQLITE_TRANSACTION = SqlTokenRegistry.getType("TRANSACTION", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_UNION = SqlTokenRegistry.getType("UNION", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_UNIQUE = SqlTokenRegistry.getType("UNIQUE", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_UPDATE = SqlTokenRegistry.getType("UPDATE", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_USING = SqlTokenRegistry.getType("USING", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_VALUES = SqlTokenRegistry.getType("VALUES", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_WHEN = SqlTokenRegistry.getType("WHEN", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_WHERE = SqlTokenRegistry.getType("WHERE", SqlKeywordTokenType::new);
  SqlKeywordTokenType SQLITE_WINDOW = SqlTokenRegistry.getType("WINDOW", SqlKeywordTokenType::new);
}
