/*
 * Maps PostgreSQL parse-tree element types to the PSI classes that represent them, on top of the
 * shared SQL element factory. A static initializer first has the token registry initialize the
 * element-type interfaces in order. A nested holder then builds the mapping once, starting from
 * the default registrations and adding Postgres entries, some keyed by the generic
 * SqlCompositeElementTypes constants. The inherited factory reaches that mapping through
 * getStaticInfo. Three static helpers create or look up types by name, two of them working under a
 * "PG_" prefix.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.base.SqlElementFactory;
import com.intellij.sql.dialects.postgres.psi.PgClusterStatementImpl;
import com.intellij.sql.dialects.postgres.psi.PgCopyStatement;
import com.intellij.sql.dialects.postgres.psi.PgCreateAggregateStatementImpl;
import com.intellij.sql.dialects.postgres.psi.PgCreateFunctionStatementImpl;
import com.intellij.sql.dialects.postgres.psi.PgCreateOperatorStatementImpl;
import com.intellij.sql.dialects.postgres.psi.PgCreatePolicyStatement;
import com.intellij.sql.dialects.postgres.psi.PgCreatePreparedStatement;
import com.intellij.sql.dialects.postgres.psi.PgCreateProcedureStatementImpl;
import com.intellij.sql.dialects.postgres.psi.PgCreateRuleStatement;
import com.intellij.sql.dialects.postgres.psi.PgCreateSequenceStatementImpl;
import com.intellij.sql.dialects.postgres.psi.PgCreateTableStatementImpl;
import com.intellij.sql.dialects.postgres.psi.PgCreateTriggerStatementImpl;
import com.intellij.sql.dialects.postgres.psi.PgCreateUserMappingStatementImpl;
import com.intellij.sql.dialects.postgres.psi.PgCreateViewStatementImpl;
import com.intellij.sql.dialects.postgres.psi.PgImportForeignSchemaStatement;
import com.intellij.sql.dialects.postgres.psi.PgParameterDefinitionImpl;
import com.intellij.sql.dialects.postgres.psi.PgRaiseStatement;
import com.intellij.sql.dialects.postgres.psi.PgReturnStatement;
import com.intellij.sql.dialects.postgres.psi.PgTypedAliasDefinitionImpl;
import com.intellij.sql.dialects.postgres.psi.PgUsingTableListClauseImpl;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokenType;
import com.intellij.sql.psi.impl.SqlAlterStatementImpl;
import com.intellij.sql.psi.impl.SqlClauseImpl;
import com.intellij.sql.psi.impl.SqlCreateStatementImpl;
import com.intellij.sql.psi.impl.SqlInjectableRawInput;
import com.intellij.sql.psi.impl.SqlLikeTableClauseImpl;
import com.intellij.sql.psi.impl.SqlStatementImpl;
import com.intellij.sql.util.SqlTokenRegistry;

/**
 * Implementing PgElementTypes.All lets the PG_* constants used below appear unqualified.
 */
public class PgElementFactory extends SqlElementFactory implements PgElementTypes.All {
  static {
    // This runs at class initialization, which comes before any instance call to getStaticInfo and
    // so before LazyData builds its map; the interfaces whose constants the map uses are therefore
    // initialized first.
    SqlTokenRegistry.ensureInterfacesAreInitializedInOrder(PgElementFactory.class);
  }

  /**
   * Holder class: the JVM initializes it only on the first access to ourMap, so the map is built
   * once, on demand, and class-initialization locking keeps concurrent first callers from building
   * it twice.
   */
  private static final class LazyData {
    static final Info ourMap = new Info();
    static {
      // Defaults are registered before every Postgres-specific line that follows.
      getDefaultRegistrations(ourMap);

      // Several types share one class: regular and foreign tables both use
      // PgCreateTableStatementImpl, and plain and materialized views both use
      // PgCreateViewStatementImpl.
      registerImplementation(ourMap, PG_CREATE_TABLE_STATEMENT, PgCreateTableStatementImpl.class);
      registerImplementation(ourMap, PG_CREATE_VIEW_STATEMENT, PgCreateViewStatementImpl.class);
      registerImplementation(ourMap, PG_CREATE_MATERIALIZED_VIEW_STATEMENT, PgCreateViewStatementImpl.class);
      registerImplementation(ourMap, PG_CREATE_SEQUENCE_STATEMENT, PgCreateSequenceStatementImpl.class);
      registerImplementation(ourMap, PG_CREATE_FOREIGN_TABLE_STATEMENT, PgCreateTableStatementImpl.class);
      // Keys from SqlCompositeElementTypes are generic SQL types; registering them here binds
      // Postgres classes to them within this dialect's map.
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_PARAMETER_DEFINITION, PgParameterDefinitionImpl.class);
      registerImplementation(ourMap, PG_CREATE_PROCEDURE_STATEMENT, PgCreateProcedureStatementImpl.class);
      registerImplementation(ourMap, PG_CREATE_FUNCTION_STATEMENT, PgCreateFunctionStatementImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_AGGREGATE_STATEMENT, PgCreateAggregateStatementImpl.class);
      registerImplementation(ourMap, PG_CREATE_RULE_STATEMENT, PgCreateRuleStatement.class);
      registerImplementation(ourMap, PG_CREATE_POLICY_STATEMENT, PgCreatePolicyStatement.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_PREPARED_STATEMENT, PgCreatePreparedStatement.class);
      // Create statements with no dedicated Postgres class fall back to the generic
      // SqlCreateStatementImpl.
      registerImplementation(ourMap, PG_CREATE_GROUP_STATEMENT, SqlCreateStatementImpl.class);
      registerImplementation(ourMap, PG_CREATE_CONVERSION_STATEMENT, SqlCreateStatementImpl.class);
      registerImplementation(ourMap, PG_CREATE_EXTENSION_STATEMENT, SqlCreateStatementImpl.class);
      registerImplementation(ourMap, PG_CREATE_FOREIGN_DATA_WRAPPER_STATEMENT, SqlCreateStatementImpl.class);
      registerImplementation(ourMap, PG_CREATE_LANGUAGE_STATEMENT, SqlCreateStatementImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_OPERATOR_STATEMENT, PgCreateOperatorStatementImpl.class);
      registerImplementation(ourMap, PG_CREATE_OPERATOR_CLASS_STATEMENT, SqlCreateStatementImpl.class);
      registerImplementation(ourMap, PG_CREATE_OPERATOR_FAMILY_STATEMENT, SqlCreateStatementImpl.class);
      registerImplementation(ourMap, PG_CREATE_PUBLICATION_STATEMENT, SqlCreateStatementImpl.class);
      registerImplementation(ourMap, PG_CREATE_SUBSCRIPTION_STATEMENT, SqlCreateStatementImpl.class);
      registerImplementation(ourMap, PG_CREATE_STATISTICS_STATEMENT, SqlCreateStatementImpl.class);
      registerImplementation(ourMap, PG_CREATE_TEXT_SEARCH_CONFIGURATION_STATEMENT, SqlCreateStatementImpl.class);
      registerImplementation(ourMap, PG_CREATE_TEXT_SEARCH_DICTIONARY_STATEMENT, SqlCreateStatementImpl.class);
      registerImplementation(ourMap, PG_CREATE_TEXT_SEARCH_PARSER_STATEMENT, SqlCreateStatementImpl.class);
      registerImplementation(ourMap, PG_CREATE_TEXT_SEARCH_TEMPLATE_STATEMENT, SqlCreateStatementImpl.class);
      registerImplementation(ourMap, PG_CREATE_SERVER_STATEMENT, SqlCreateStatementImpl.class);
      registerImplementation(ourMap, PG_CREATE_USER_MAPPING_STATEMENT, PgCreateUserMappingStatementImpl.class);
      registerImplementation(ourMap, PG_CREATE_ACCESS_METHOD_STATEMENT, SqlCreateStatementImpl.class);
      registerImplementation(ourMap, PG_CREATE_SAVEPOINT_STATEMENT, SqlCreateStatementImpl.class);
      // These alter statements have no Postgres-specific class and use the generic alter
      // implementation.
      registerImplementation(ourMap, PG_ALTER_OPERATOR_STATEMENT, SqlAlterStatementImpl.class);
      registerImplementation(ourMap, PG_ALTER_RULE_STATEMENT, SqlAlterStatementImpl.class);
      registerImplementation(ourMap, PG_ALTER_POLICY_STATEMENT, SqlAlterStatementImpl.class);
      registerImplementation(ourMap, PG_ALTER_TRIGGER_STATEMENT, SqlAlterStatementImpl.class);

      registerImplementation(ourMap, PG_CLUSTER_STATEMENT, PgClusterStatementImpl.class);
      // Rename is registered as a plain statement, not as an alter statement.
      registerImplementation(ourMap, PG_RENAME_STATEMENT, SqlStatementImpl.class);
      registerImplementation(ourMap, PG_RAISE_STATEMENT, PgRaiseStatement.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_RETURN_STATEMENT, PgReturnStatement.class);

      // Inherits, partition-of and of-type clauses all share the like-table clause implementation.
      registerImplementation(ourMap, PG_INHERITS_TABLE_CLAUSE, SqlLikeTableClauseImpl.class);
      registerImplementation(ourMap, PG_TABLE_PARTITION_OF_CLAUSE, SqlLikeTableClauseImpl.class);
      registerImplementation(ourMap, PG_TABLE_OF_TYPE_CLAUSE, SqlLikeTableClauseImpl.class);

      registerImplementation(ourMap, PG_USING_TABLE_LIST_CLAUSE, PgUsingTableListClauseImpl.class);

      // Typed alias definitions in FROM get their own Postgres class; injectable raw input uses
      // the generic implementation.
      registerImplementation(ourMap, PG_FROM_TYPED_ALIAS_DEFINITION, PgTypedAliasDefinitionImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_INJECTABLE_RAW_INPUT, SqlInjectableRawInput.class);
      registerImplementation(ourMap, PG_IMPORT_FOREIGN_SCHEMA_STATEMENT, PgImportForeignSchemaStatement.class);

      // Regular triggers have a dedicated class, while event triggers use the generic create
      // statement.
      registerImplementation(ourMap, PG_CREATE_TRIGGER_STATEMENT, PgCreateTriggerStatementImpl.class);
      registerImplementation(ourMap, PG_CREATE_EVENT_TRIGGER_STATEMENT, SqlCreateStatementImpl.class);

      registerImplementation(ourMap, PG_COPY_STATEMENT, PgCopyStatement.class);

      // JSON format and returning clauses are represented as plain clauses.
      registerImplementation(ourMap, PG_JSON_FORMAT_CLAUSE, SqlClauseImpl.class);
      registerImplementation(ourMap, PG_JSON_QUERY_EXPRESSION_WITH_RETURNING_CLAUSE, SqlClauseImpl.class);
      registerImplementation(ourMap, PG_JSON_RETURNING_CLAUSE, SqlClauseImpl.class);
    }
  }

  @Override
  protected Info getStaticInfo() {
    return LazyData.ourMap;
  }

  /**
   * Passes the name together with the "PG_" prefix to the base class helper, tying the resulting
   * composite type to this dialect.
   */
  static IElementType composite(String name) {
    return getCompositeType(name, "PG_");
  }

  /**
   * Tokens are looked up by the bare name, with no "PG_" prefix added.
   */
  static SqlTokenType token(String name) {
    return SqlTokenRegistry.getType(name);
  }

  /**
   * Prepends "PG_" before the registry lookup, so findComposite("COPY_STATEMENT") searches for
   * "PG_COPY_STATEMENT".
   */
  static IElementType findComposite(String name) {
    return SqlTokenRegistry.findCompositeType("PG_" + name);
  }
}
