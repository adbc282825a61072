/*
 * Builds, once per JVM, the table that tells the SQL element factory which PSI class to create for
 * each Oracle composite element type, and offers name-based lookups of Oracle composite and token
 * types. The table sits in a nested holder class, so it is filled on the first getStaticInfo call
 * rather than when this class loads. Filling starts from the base factory's default registrations,
 * then adds the Oracle entries on top. The static helpers turn a name into a composite type, a
 * token type or an existing registered composite, mostly by calling SqlTokenRegistry.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.base.SqlElementFactory;
import com.intellij.sql.dialects.oracle.psi.OraAttributeCallExpressionImpl;
import com.intellij.sql.dialects.oracle.psi.OraAttributeExpressionImpl;
import com.intellij.sql.dialects.oracle.psi.OraBinaryExpressionImpl;
import com.intellij.sql.dialects.oracle.psi.OraBuiltinTypeElementImpl;
import com.intellij.sql.dialects.oracle.psi.OraCollectionTypeElementImpl;
import com.intellij.sql.dialects.oracle.psi.OraRecordTypeElementImpl;
import com.intellij.sql.dialects.oracle.psi.OraCreateTypeBodyStatementImpl;
import com.intellij.sql.dialects.oracle.psi.OraCreateTypeStatementImpl;
import com.intellij.sql.dialects.oracle.psi.OraCreatePackageBodyStatementImpl;
import com.intellij.sql.dialects.oracle.psi.OraCreatePackageStatementImpl;
import com.intellij.sql.dialects.oracle.psi.OraModelClauseImpl;
import com.intellij.sql.dialects.oracle.psi.OraRowPatternDefClause;
import com.intellij.sql.dialects.oracle.psi.OraRowPatternMeasuresClause;
import com.intellij.sql.psi.impl.SqlAlterStatementImpl;
import com.intellij.sql.psi.impl.SqlConstraintStubbedDefinitionImpl;
import com.intellij.sql.psi.impl.SqlCreateStatementImpl;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlTokenType;
import com.intellij.sql.util.SqlTokenRegistry;

import org.jetbrains.annotations.NonNls;

/**
 * Maps Oracle composite element types to the PSI classes built for them; element types not
 * registered here fall back to the defaults copied in first.
 */
public class OraElementFactory extends SqlElementFactory implements OraElementTypes.All {
  static {
    // The element type interfaces initialize in a fixed order before any lookup, so the
    // constants they share exist when this class reads them.
    SqlTokenRegistry.ensureInterfacesAreInitializedInOrder(OraElementFactory.class);
  }

  /**
   * Reading LazyData.ourMap triggers the JVM's one-time initialization of the holder class, which
   * runs its whole static block before the map is returned.
   */
  @Override
  protected Info getStaticInfo() {
    return LazyData.ourMap;
  }

  /**
   * A holder class, so the registration block below runs only when the map is first needed.
   */
  private static class LazyData {
    /**
     * Shared by every instance of this factory; it is filled only inside the static block that
     * follows.
     */
    private static final Info ourMap = new Info();

    static {
      // The defaults go in first, and the Oracle registrations below are added to the same map
      // after them.
      getDefaultRegistrations(ourMap);

      // the stubbed statements and definitions of Oracle's own, which have no generic counterpart
      registerImplementation(ourMap, ORA_CREATE_CONTEXT_STATEMENT, SqlCreateStatementImpl.class);
      registerImplementation(ourMap, ORA_CREATE_CLUSTER_STATEMENT, SqlCreateStatementImpl.class);
      registerImplementation(ourMap, ORA_CREATE_DATABASE_LINK_STATEMENT, SqlCreateStatementImpl.class);
      registerImplementation(ourMap, ORA_CREATE_DATABASE_STATEMENT, SqlCreateStatementImpl.class);
      registerImplementation(ourMap, ORA_CREATE_DIMENSION_STATEMENT, SqlCreateStatementImpl.class);
      registerImplementation(ourMap, ORA_CREATE_DIRECTORY_STATEMENT, SqlCreateStatementImpl.class);
      registerImplementation(ourMap, ORA_CREATE_DISKGROUP_STATEMENT, SqlCreateStatementImpl.class);
      registerImplementation(ourMap, ORA_CREATE_EDITION_STATEMENT, SqlCreateStatementImpl.class);
      registerImplementation(ourMap, ORA_CREATE_FLASHBACK_ARCHIVE_STATEMENT, SqlCreateStatementImpl.class);
      registerImplementation(ourMap, ORA_CREATE_INDEXTYPE_STATEMENT, SqlCreateStatementImpl.class);
      registerImplementation(ourMap, ORA_CREATE_JAVA_STATEMENT, SqlCreateStatementImpl.class);
      registerImplementation(ourMap, ORA_CREATE_LIBRARY_STATEMENT, SqlCreateStatementImpl.class);
      registerImplementation(ourMap, ORA_CREATE_OUTLINE_STATEMENT, SqlCreateStatementImpl.class);
      // Package, package body, type and type body statements get their own Oracle classes; the
      // other CREATE statements in this block share SqlCreateStatementImpl.
      registerImplementation(ourMap, ORA_CREATE_PACKAGE_STATEMENT, OraCreatePackageStatementImpl.class);
      registerImplementation(ourMap, ORA_CREATE_PACKAGE_BODY_STATEMENT, OraCreatePackageBodyStatementImpl.class);
      registerImplementation(ourMap, ORA_CREATE_RESTORE_POINT_STATEMENT, SqlCreateStatementImpl.class);
      registerImplementation(ourMap, ORA_CREATE_ROLLBACK_SEGMENT_STATEMENT, SqlCreateStatementImpl.class);
      registerImplementation(ourMap, ORA_CREATE_SAVEPOINT_STATEMENT, SqlCreateStatementImpl.class);
      registerImplementation(ourMap, ORA_CREATE_TYPE_STATEMENT, OraCreateTypeStatementImpl.class);
      registerImplementation(ourMap, ORA_CREATE_TYPE_BODY_STATEMENT, OraCreateTypeBodyStatementImpl.class);
      registerImplementation(ourMap, ORA_CREATE_ZONEMAP_STATEMENT, SqlCreateStatementImpl.class);
      registerImplementation(ourMap, ORA_CREATE_AUDIT_POLICY_STATEMENT, SqlCreateStatementImpl.class);
      // These ALTER and FLASHBACK TABLE statements reuse the generic alter-statement class.
      registerImplementation(ourMap, ORA_ALTER_PACKAGE_STATEMENT, SqlAlterStatementImpl.class);
      registerImplementation(ourMap, ORA_ALTER_MATERIALIZED_VIEW_STATEMENT, SqlAlterStatementImpl.class);
      registerImplementation(ourMap, ORA_FLASHBACK_TABLE_STATEMENT, SqlAlterStatementImpl.class);
      // These two are the shared SQL element types, not Oracle ones, registered in this dialect's
      // map with the stubbed definition class.
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_PROCEDURE_DEFINITION, SqlStubbedDefinitionImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_FUNCTION_DEFINITION, SqlStubbedDefinitionImpl.class);
      // Oracle member functions, exceptions and forward procedure and function declarations are
      // built as stubbed definitions, like the two shared routine types above.
      registerImplementation(ourMap, ORA_MEMBER_FUNCTION_DEFINITION, SqlStubbedDefinitionImpl.class);
      registerImplementation(ourMap, ORA_EXCEPTION_DEFINITION, SqlStubbedDefinitionImpl.class);
      registerImplementation(ourMap, ORA_PROCEDURE_DECLARATION, SqlStubbedDefinitionImpl.class);
      registerImplementation(ourMap, ORA_FUNCTION_DECLARATION, SqlStubbedDefinitionImpl.class);
      // Uses the constraint variant of the stubbed definition class.
      registerImplementation(ourMap, ORA_REF_CONSTRAINT, SqlConstraintStubbedDefinitionImpl.class);
      // Model and row-pattern clauses are Oracle-only and have their own PSI classes.
      registerImplementation(ourMap, ORA_MODEL_CLAUSE, OraModelClauseImpl.class);
      registerImplementation(ourMap, ORA_ROW_PATTERN_DEFINE_CLAUSE, OraRowPatternDefClause.class);
      registerImplementation(ourMap, ORA_ROW_PATTERN_MEASURES_CLAUSE, OraRowPatternMeasuresClause.class);
      // These expression and type-element types are referenced through OraTypes, not the inherited
      // OraElementTypes.All constants.
      registerImplementation(ourMap, OraTypes.ORA_BUILTIN_TYPE_ELEMENT, OraBuiltinTypeElementImpl.class);
      registerImplementation(ourMap, ORA_COLLECTION_TYPE_ELEMENT, OraCollectionTypeElementImpl.class);
      registerImplementation(ourMap, ORA_RECORD_TYPE_ELEMENT, OraRecordTypeElementImpl.class);
      registerImplementation(ourMap, OraTypes.ORA_BINARY_EXPRESSION, OraBinaryExpressionImpl.class);
      registerImplementation(ourMap, OraTypes.ORA_ATTRIBUTE_EXPRESSION, OraAttributeExpressionImpl.class);
      registerImplementation(ourMap, OraTypes.ORA_ATTRIBUTE_CALL_EXPRESSION, OraAttributeCallExpressionImpl.class);
    }
  }

  /**
   * The composite type of the name; a name whose part after "ORA_" has a generic counterpart gets the shared SQL type.
   */
  static IElementType composite(@NonNls String name) {
    return getCompositeType(name, "ORA_");
  }

  /**
   * The token type of the text: a word is the keyword of that text that {@link OraTokens} holds (else the registry's), punctuation and operators the shared type of their literal text.
   */
  static SqlTokenType token(@NonNls String name) {
    // Any text whose first character is not a letter, such as "(" or "||", is looked up directly
    // by its literal text. An empty name throws StringIndexOutOfBoundsException here.
    if (!Character.isLetter(name.charAt(0))) return SqlTokenRegistry.getType(name);
    // Prepares the registry's type map for OraTokens before its token provider is asked.
    SqlTokenRegistry.initTypeMap(OraTokens.class, null);
    // The provider maps the text to the matching OraTokens keyword type, or gives null when there
    // is none.
    IElementType keyword = SqlTokenRegistry.getTokenProvider(OraTokens.class).fun(name);
    // A keyword found in OraTokens is cast to SqlTokenType; otherwise the answer comes from
    // OraReservedKeywords.keyword.
    return keyword != null ? (SqlTokenType)keyword : OraReservedKeywords.keyword(name);
  }

  /**
   * An already registered composite type, its name given without the "ORA_" prefix; null if none.
   */
  static IElementType findComposite(@NonNls String name) {
    // For example, findComposite("MODEL_CLAUSE") looks up "ORA_MODEL_CLAUSE".
    return SqlTokenRegistry.findCompositeType("ORA_" + name);
  }
}
