/*
 * Lists the roles a child block can play inside its parent, each with a short code string. NOTHING
 * marks the absence of a role and is the only role for which exists is false.
 */
package com.intellij.sql.formatter.model

enum class BlockRole(val code: String) {
    // nothing
    NOTHING("")

    // expressions and queries
    , HEAD("H")
    , PREFIX("P")
    , SUFFIX("S")
    , ALIAS1("A1")
    , EQ("=")
    , BODY("B")
    , TYPE("T")
    , AS("AS")
    , ALIAS2("A2")
    , ELEMENT("E")
    , AMENDMENT("AM")
    , DELIMITER("D")
    , FOOT("F")

    // modifiers comments etc
    , TINY_COMMENT("/*/")
    , LARGE_COMMENT("/***/")
    , LINE_COMMENT("--")
    , ERROR("ERR!")

    , UNKNOWN("?")
    ;

    val exists get() = this != NOTHING
}
