package com.intellij.sql.dialects.sql92;

/**
 * All keywords of standard SQL, the token holder of the SQL-92 dialect (and of the generic one, which reuses it): its
 * reserved and its non-reserved words. The built-in functions of {@code functions.xml} join them when the dialect's
 * tokens helper is made.
 */
public interface Sql92Tokens extends Sql92ReservedKeywords, Sql92OptionalKeywords {
}
