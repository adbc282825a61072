/*
 * Builds Oracle's reserved words as keyword token types, one constant per word, each obtained
 * through the static keyword helper when the interface is initialized. The helper asks the shared
 * token registry what type it already holds for the text, then either reuses the registry's
 * keyword for it or makes a separate keyword object. The fields are initialized in textual order
 * against the registry's state at that moment, so what other holders registered before this
 * interface loads decides whether a constant is shared or Oracle's own.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.util.SqlTokenRegistry;

import org.jetbrains.annotations.NonNls;

/**
 * The words Oracle's SQL reserves: never read as a plain name unless quoted ("name"). Each keyword is the registry's
 * one token type for its text, shared with the other holders.
 */
public interface OraReservedKeywords {
  /**
   * The registry's keyword of the text; a keyword of Oracle's own where another dialect's type holder has already
   * registered the word as a plain token (a word that dialect does not read as a keyword).
   */
  static SqlKeywordTokenType keyword(@NonNls String text) {
    // A null result means no holder has registered the text yet, so the shared registry path below
    // can be taken.
    IElementType known = SqlTokenRegistry.findTokenType(text);
    // Shared path: for an unknown word, or one already held as a keyword, getType is handed the
    // constructor as its factory, so the constant is the registry's type for that text. Otherwise,
    // if another holder stored MINUS as a plain token, findTokenType returns that non-keyword type
    // and the check fails. A fresh SqlKeywordTokenType("MINUS", false) is then built outside
    // getType. It is a different object from the other holder's token, so identity comparisons
    // between the two fail.
    return known == null || known instanceof SqlKeywordTokenType ? SqlTokenRegistry.getType(text, SqlKeywordTokenType::new)
                                                                  : new SqlKeywordTokenType(text, false);
  }

  /**
   * Interface fields are implicitly public static final. These initializers run once, on first use
   * of the interface, and each calls keyword, so all 108 constants are resolved together in the
   * order written here.
   */
  SqlKeywordTokenType ORA_ACCESS = keyword("ACCESS");
  SqlKeywordTokenType ORA_ADD = keyword("ADD");
  SqlKeywordTokenType ORA_ALL = keyword("ALL");
  SqlKeywordTokenType ORA_ALTER = keyword("ALTER");
  SqlKeywordTokenType ORA_AND = keyword("AND");
  SqlKeywordTokenType ORA_ANY = keyword("ANY");
  SqlKeywordTokenType ORA_AS = keyword("AS");
  SqlKeywordTokenType ORA_ASC = keyword("ASC");
  SqlKeywordTokenType ORA_AUDIT = keyword("AUDIT");
  SqlKeywordTokenType ORA_BETWEEN = keyword("BETWEEN");
  SqlKeywordTokenType ORA_BY = keyword("BY");
  SqlKeywordTokenType ORA_CHAR = keyword("CHAR");
  SqlKeywordTokenType ORA_CHECK = keyword("CHECK");
  SqlKeywordTokenType ORA_CLUSTER = keyword("CLUSTER");
  SqlKeywordTokenType ORA_COLUMN = keyword("COLUMN");
  SqlKeywordTokenType ORA_COMMENT = keyword("COMMENT");
  SqlKeywordTokenType ORA_COMPRESS = keyword("COMPRESS");
  SqlKeywordTokenType ORA_CONNECT = keyword("CONNECT");
  SqlKeywordTokenType ORA_CREATE = keyword("CREATE");
  SqlKeywordTokenType ORA_CURRENT = keyword("CURRENT");
  SqlKeywordTokenType ORA_DATE = keyword("DATE");
  SqlKeywordTokenType ORA_DECIMAL = keyword("DECIMAL");
  SqlKeywordTokenType ORA_DEFAULT = keyword("DEFAULT");
  SqlKeywordTokenType ORA_DELETE = keyword("DELETE");
  SqlKeywordTokenType ORA_DESC = keyword("DESC");
  SqlKeywordTokenType ORA_DISTINCT = keyword("DISTINCT");
  SqlKeywordTokenType ORA_DROP = keyword("DROP");
  SqlKeywordTokenType ORA_ELSE = keyword("ELSE");
  SqlKeywordTokenType ORA_EXCLUSIVE = keyword("EXCLUSIVE");
  SqlKeywordTokenType ORA_EXISTS = keyword("EXISTS");
  SqlKeywordTokenType ORA_FILE = keyword("FILE");
  SqlKeywordTokenType ORA_FLOAT = keyword("FLOAT");
  SqlKeywordTokenType ORA_FOR = keyword("FOR");
  SqlKeywordTokenType ORA_FROM = keyword("FROM");
  SqlKeywordTokenType ORA_GRANT = keyword("GRANT");
  SqlKeywordTokenType ORA_GROUP = keyword("GROUP");
  SqlKeywordTokenType ORA_HAVING = keyword("HAVING");
  SqlKeywordTokenType ORA_IDENTIFIED = keyword("IDENTIFIED");
  SqlKeywordTokenType ORA_IMMEDIATE = keyword("IMMEDIATE");
  SqlKeywordTokenType ORA_IN = keyword("IN");
  SqlKeywordTokenType ORA_INCREMENT = keyword("INCREMENT");
  SqlKeywordTokenType ORA_INDEX = keyword("INDEX");
  SqlKeywordTokenType ORA_INITIAL = keyword("INITIAL");
  SqlKeywordTokenType ORA_INSERT = keyword("INSERT");
  SqlKeywordTokenType ORA_INTEGER = keyword("INTEGER");
  SqlKeywordTokenType ORA_INTERSECT = keyword("INTERSECT");
  SqlKeywordTokenType ORA_INTO = keyword("INTO");
  SqlKeywordTokenType ORA_IS = keyword("IS");
  SqlKeywordTokenType ORA_LEVEL = keyword("LEVEL");
  SqlKeywordTokenType ORA_LIKE = keyword("LIKE");
  SqlKeywordTokenType ORA_LOCK = keyword("LOCK");
  SqlKeywordTokenType ORA_LONG = keyword("LONG");
  SqlKeywordTokenType ORA_MAXEXTENTS = keyword("MAXEXTENTS");
  SqlKeywordTokenType ORA_MINUS = keyword("MINUS");
  SqlKeywordTokenType ORA_MLSLABEL = keyword("MLSLABEL");
  SqlKeywordTokenType ORA_MODE = keyword("MODE");
  SqlKeywordTokenType ORA_MODIFY = keyword("MODIFY");
  SqlKeywordTokenType ORA_NOAUDIT = keyword("NOAUDIT");
  SqlKeywordTokenType ORA_NOCOMPRESS = keyword("NOCOMPRESS");
  SqlKeywordTokenType ORA_NOT = keyword("NOT");
  SqlKeywordTokenType ORA_NOWAIT = keyword("NOWAIT");
  SqlKeywordTokenType ORA_NULL = keyword("NULL");
  SqlKeywordTokenType ORA_NUMBER = keyword("NUMBER");
  SqlKeywordTokenType ORA_OF = keyword("OF");
  SqlKeywordTokenType ORA_OFFLINE = keyword("OFFLINE");
  SqlKeywordTokenType ORA_ON = keyword("ON");
  SqlKeywordTokenType ORA_ONLINE = keyword("ONLINE");
  SqlKeywordTokenType ORA_OPTION = keyword("OPTION");
  SqlKeywordTokenType ORA_OR = keyword("OR");
  SqlKeywordTokenType ORA_ORDER = keyword("ORDER");
  SqlKeywordTokenType ORA_PCTFREE = keyword("PCTFREE");
  SqlKeywordTokenType ORA_PRIOR = keyword("PRIOR");
  SqlKeywordTokenType ORA_PUBLIC = keyword("PUBLIC");
  SqlKeywordTokenType ORA_RAW = keyword("RAW");
  SqlKeywordTokenType ORA_RENAME = keyword("RENAME");
  SqlKeywordTokenType ORA_RESOURCE = keyword("RESOURCE");
  SqlKeywordTokenType ORA_REVOKE = keyword("REVOKE");
  SqlKeywordTokenType ORA_ROW = keyword("ROW");
  SqlKeywordTokenType ORA_ROWID = keyword("ROWID");
  /**
   * ROW, ROWID, ROWNUM and ROWS are distinct texts, so each is looked up by its full word and
   * typed independently of the others.
   */
  SqlKeywordTokenType ORA_ROWNUM = keyword("ROWNUM");
  SqlKeywordTokenType ORA_ROWS = keyword("ROWS");
  SqlKeywordTokenType ORA_SELECT = keyword("SELECT");
  SqlKeywordTokenType ORA_SESSION = keyword("SESSION");
  SqlKeywordTokenType ORA_SET = keyword("SET");
  SqlKeywordTokenType ORA_SHARE = keyword("SHARE");
  SqlKeywordTokenType ORA_SIZE = keyword("SIZE");
  SqlKeywordTokenType ORA_SMALLINT = keyword("SMALLINT");
  SqlKeywordTokenType ORA_START = keyword("START");
  SqlKeywordTokenType ORA_SUCCESSFUL = keyword("SUCCESSFUL");
  SqlKeywordTokenType ORA_SYNONYM = keyword("SYNONYM");
  SqlKeywordTokenType ORA_SYSDATE = keyword("SYSDATE");
  SqlKeywordTokenType ORA_TABLE = keyword("TABLE");
  SqlKeywordTokenType ORA_THEN = keyword("THEN");
  SqlKeywordTokenType ORA_TO = keyword("TO");
  SqlKeywordTokenType ORA_TRIGGER = keyword("TRIGGER");
  SqlKeywordTokenType ORA_UID = keyword("UID");
  SqlKeywordTokenType ORA_UNION = keyword("UNION");
  SqlKeywordTokenType ORA_UNIQUE = keyword("UNIQUE");
  SqlKeywordTokenType ORA_UPDATE = keyword("UPDATE");
  SqlKeywordTokenType ORA_USER = keyword("USER");
  SqlKeywordTokenType ORA_VALIDATE = keyword("VALIDATE");
  SqlKeywordTokenType ORA_VALUES = keyword("VALUES");
  SqlKeywordTokenType ORA_VARCHAR = keyword("VARCHAR");
  /**
   * VARCHAR and VARCHAR2 are likewise separate lookups; whether one is shared or Oracle's own says
   * nothing about the other.
   */
  SqlKeywordTokenType ORA_VARCHAR2 = keyword("VARCHAR2");
  SqlKeywordTokenType ORA_VIEW = keyword("VIEW");
  SqlKeywordTokenType ORA_WHENEVER = keyword("WHENEVER");
  SqlKeywordTokenType ORA_WHERE = keyword("WHERE");
  /**
   * A word added below goes through keyword the same way and takes whatever the registry holds for
   * its text at initialization, so check how other holders register that word first.
   */
  SqlKeywordTokenType ORA_WITH = keyword("WITH");
}
