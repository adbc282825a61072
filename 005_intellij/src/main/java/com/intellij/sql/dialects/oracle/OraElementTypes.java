/*
 * Defines the Oracle dialect's element types and object kinds as constants, grouped into nested
 * interfaces. Kinds declares object kinds. Extra and Refs turn those kinds, and shared
 * SqlDbElementType kinds, into reference element types. Stubs builds definition, alter and
 * constraint stub types on top of those references, and Misc holds composite and hierarchical
 * types that need no reference. Each constant is created when its interface is first initialized,
 * and a constant that reads another interface's field triggers that interface's initialization, so
 * the dependencies run from Kinds to Extra and Refs to Stubs.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.database.model.ObjectKind;
import com.intellij.sql.dialects.oracle.psi.stubs.OraCreateTypeDefinitionElementType;
import com.intellij.sql.dialects.oracle.psi.stubs.OraMemberFunctionElementType;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlHierarchicalElementType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlAlterStatementStubElementType;
import com.intellij.sql.psi.stubs.SqlConstraintStubElementType;
import com.intellij.sql.psi.stubs.SqlDefinitionExStubElementType;
import com.intellij.sql.psi.stubs.SqlDefinitionStubElementType;
import com.intellij.sql.util.SqlTokenRegistry;

/**
 * Every name string passed to the registry helpers below matches the field it initializes, so a
 * type can be traced from its registered name back to its constant.
 */
public interface OraElementTypes {
  /**
   * Merges Misc, Stubs and Extra, and through them Refs and Kinds, so one implementing type can
   * use every constant by its simple name.
   */
  interface All extends Misc, Stubs, Extra {
  }

  /**
   * Composite types with no reference or stub behaviour, each obtained from SqlTokenRegistry by
   * name alone.
   */
  interface Misc {
    SqlCompositeElementType ORA_RENAME_STATEMENT = SqlTokenRegistry.getCompositeType("ORA_RENAME_STATEMENT");
    SqlCompositeElementType ORA_TABLE_REFERENCING_EXPRESSION =
      SqlTokenRegistry.getCompositeType("ORA_TABLE_REFERENCING_EXPRESSION");
    SqlCompositeElementType ORA_TABLE_INDEX_CLAUSE = SqlTokenRegistry.getCompositeType("ORA_TABLE_INDEX_CLAUSE");
    SqlCompositeElementType ORA_TABLE_PARTITION_CLAUSE = SqlTokenRegistry.getCompositeType("ORA_TABLE_PARTITION_CLAUSE");
    SqlCompositeElementType ORA_LOGGING_CLAUSE = SqlTokenRegistry.getCompositeType("ORA_LOGGING_CLAUSE");

    SqlCompositeElementType ORA_MODEL_CLAUSE = SqlTokenRegistry.getCompositeType("ORA_MODEL_CLAUSE");

    SqlCompositeElementType ORA_TYPE_CONSTRUCTOR_EXPRESSION = SqlTokenRegistry.getCompositeType("ORA_TYPE_CONSTRUCTOR_EXPRESSION");

    SqlCompositeElementType ORA_ROW_PATTERN_EXPRESSION = SqlTokenRegistry.getCompositeType("ORA_ROW_PATTERN_EXPRESSION");
    SqlCompositeElementType ORA_ROW_PATTERN_CLAUSE = SqlTokenRegistry.getCompositeType("ORA_ROW_PATTERN_CLAUSE");
    SqlCompositeElementType ORA_ROW_PATTERN_MEASURES_CLAUSE = SqlTokenRegistry.getCompositeType("ORA_ROW_PATTERN_MEASURES_CLAUSE");
    SqlCompositeElementType ORA_ROW_PATTERN_DEFINE_CLAUSE = SqlTokenRegistry.getCompositeType("ORA_ROW_PATTERN_DEFINE_CLAUSE");

    SqlCompositeElementType ORA_SUBQUERY_EXPRESSION = SqlTokenRegistry.getCompositeType("ORA_SUBQUERY_EXPRESSION");

    SqlCompositeElementType ORA_WRAPPED_CLAUSE = SqlTokenRegistry.getCompositeType("ORA_WRAPPED_CLAUSE");
    SqlCompositeElementType ORA_WRAPPED_BODY = SqlTokenRegistry.getCompositeType("ORA_WRAPPED_BODY");

    SqlCompositeElementType ORA_JSON_PASSING_CLAUSE = SqlTokenRegistry.getCompositeType("ORA_JSON_PASSING_CLAUSE");
    SqlCompositeElementType ORA_JSON_EXISTS_ON_ERROR_CLAUSE = SqlTokenRegistry.getCompositeType("ORA_JSON_EXISTS_ON_ERROR_CLAUSE");

    /**
     * Each hierarchical type here passes a general SQL element type to
     * SqlHierarchicalElementType.factory. Ref, ref cursor and collection types use
     * SQL_TYPE_ELEMENT, while record and object types use SQL_TABLE_TYPE_ELEMENT, which groups
     * them with table-like types.
     */
    SqlHierarchicalElementType ORA_REF_TYPE_ELEMENT =
      SqlTokenRegistry.getCompositeType("ORA_REF_TYPE_ELEMENT", SqlHierarchicalElementType.factory(SqlCompositeElementTypes.SQL_TYPE_ELEMENT));
    SqlHierarchicalElementType ORA_REF_CURSOR_TYPE_ELEMENT =
      SqlTokenRegistry.getCompositeType("ORA_REF_CURSOR_TYPE_ELEMENT", SqlHierarchicalElementType.factory(SqlCompositeElementTypes.SQL_TYPE_ELEMENT));
    SqlHierarchicalElementType ORA_COLLECTION_TYPE_ELEMENT =
      SqlTokenRegistry.getCompositeType("ORA_COLLECTION_TYPE_ELEMENT", SqlHierarchicalElementType.factory(SqlCompositeElementTypes.SQL_TYPE_ELEMENT));
    SqlHierarchicalElementType ORA_RECORD_TYPE_ELEMENT =
      SqlTokenRegistry.getCompositeType("ORA_RECORD_TYPE_ELEMENT", SqlHierarchicalElementType.factory(SqlCompositeElementTypes.SQL_TABLE_TYPE_ELEMENT));
    SqlHierarchicalElementType ORA_OBJECT_TYPE_ELEMENT =
      SqlTokenRegistry.getCompositeType("ORA_OBJECT_TYPE_ELEMENT", SqlHierarchicalElementType.factory(SqlCompositeElementTypes.SQL_TABLE_TYPE_ELEMENT));
    /**
     * Multiset expressions are grouped under SQL_BINARY_EXPRESSION rather than a type element.
     */
    SqlHierarchicalElementType ORA_MULTISET_EXPRESSION =
      SqlTokenRegistry.getCompositeType("ORA_MULTISET_EXPRESSION", SqlHierarchicalElementType.factory(SqlCompositeElementTypes.SQL_BINARY_EXPRESSION));
  }


  /**
   * Stub element types for statements and declarations that define or alter a named object. Most
   * pair a statement name with the reference type that names its object, read from Extra or Refs
   * through inheritance.
   */
  interface Stubs extends Extra, Refs {
    /**
     * getDefinitionType ties the statement type to its name reference, here
     * ORA_NAMESPACE_REFERENCE, which is built from the NAMESPACE kind in Kinds.
     */
    SqlDefinitionStubElementType
      ORA_CREATE_CONTEXT_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("ORA_CREATE_CONTEXT_STATEMENT", ORA_NAMESPACE_REFERENCE);
    SqlDefinitionStubElementType
      ORA_CREATE_CLUSTER_STATEMENT =
      SqlDefinitionExStubElementType.getDefinitionType("ORA_CREATE_CLUSTER_STATEMENT", ORA_CLUSTER_REFERENCE);
    SqlDefinitionStubElementType ORA_CREATE_DATABASE_LINK_STATEMENT =
      SqlDefinitionExStubElementType.getDefinitionType("ORA_CREATE_DATABASE_LINK_STATEMENT", ORA_DATABASE_LINK_REFERENCE);
    SqlDefinitionStubElementType
      ORA_CREATE_DATABASE_STATEMENT =
      SqlDefinitionExStubElementType.getDefinitionType("ORA_CREATE_DATABASE_STATEMENT", ORA_DATABASE_REFERENCE);
    SqlDefinitionStubElementType ORA_CREATE_DIMENSION_STATEMENT =
      SqlDefinitionExStubElementType.getDefinitionType("ORA_CREATE_DIMENSION_STATEMENT", ORA_DIMENSION_REFERENCE);
    SqlDefinitionStubElementType ORA_CREATE_DIRECTORY_STATEMENT =
      SqlDefinitionExStubElementType.getDefinitionType("ORA_CREATE_DIRECTORY_STATEMENT", ORA_DIRECTORY_REFERENCE);
    SqlDefinitionStubElementType ORA_CREATE_DISKGROUP_STATEMENT =
      SqlDefinitionExStubElementType.getDefinitionType("ORA_CREATE_DISKGROUP_STATEMENT", ORA_DISKGROUP_REFERENCE);
    SqlDefinitionStubElementType ORA_CREATE_EDITION_STATEMENT =
      SqlDefinitionExStubElementType.getDefinitionType("ORA_CREATE_EDITION_STATEMENT", ORA_EDITION_REFERENCE);
    SqlDefinitionStubElementType ORA_CREATE_FLASHBACK_ARCHIVE_STATEMENT =
      SqlDefinitionExStubElementType.getDefinitionType("ORA_CREATE_FLASHBACK_ARCHIVE_STATEMENT", ORA_FLASHBACK_ARCHIVE_REFERENCE);
    SqlDefinitionStubElementType ORA_CREATE_INDEXTYPE_STATEMENT =
      SqlDefinitionExStubElementType.getDefinitionType("ORA_CREATE_INDEXTYPE_STATEMENT", ORA_INDEXTYPE_REFERENCE);
    SqlDefinitionStubElementType
      ORA_CREATE_JAVA_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("ORA_CREATE_JAVA_STATEMENT", ORA_JAVA_REFERENCE);
    /**
     * Library, package, savepoint, procedure and function definitions reuse the shared references
     * in SqlCompositeElementTypes instead of Oracle-specific ones.
     */
    SqlDefinitionStubElementType ORA_CREATE_LIBRARY_STATEMENT =
      SqlDefinitionExStubElementType.getDefinitionType("ORA_CREATE_LIBRARY_STATEMENT", SqlCompositeElementTypes.SQL_LIBRARY_REFERENCE);
    SqlDefinitionStubElementType
      ORA_CREATE_OUTLINE_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("ORA_CREATE_OUTLINE_STATEMENT", ORA_OUTLINE_REFERENCE);
    SqlDefinitionStubElementType ORA_CREATE_PACKAGE_STATEMENT =
      SqlDefinitionExStubElementType.getDefinitionType("ORA_CREATE_PACKAGE_STATEMENT", SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE);
    SqlDefinitionStubElementType ORA_CREATE_PACKAGE_BODY_STATEMENT =
      SqlDefinitionExStubElementType.getDefinitionType("ORA_CREATE_PACKAGE_BODY_STATEMENT", ORA_PACKAGE_BODY_REFERENCE);
    SqlDefinitionStubElementType ORA_CREATE_RESTORE_POINT_STATEMENT =
      SqlDefinitionExStubElementType.getDefinitionType("ORA_CREATE_RESTORE_POINT_STATEMENT", ORA_RESTORE_POINT_REFERENCE);
    SqlDefinitionStubElementType ORA_CREATE_ROLLBACK_SEGMENT_STATEMENT =
      SqlDefinitionExStubElementType.getDefinitionType("ORA_CREATE_ROLLBACK_SEGMENT_STATEMENT", ORA_ROLLBACK_SEGMENT_REFERENCE);
    SqlDefinitionStubElementType ORA_CREATE_SAVEPOINT_STATEMENT =
      SqlDefinitionExStubElementType.getDefinitionType("ORA_CREATE_SAVEPOINT_STATEMENT", SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE);
    /**
     * Unlike its neighbours, this type is built by its own element type class through a
     * constructor reference, so it carries no reference type argument here.
     */
    SqlDefinitionStubElementType
      ORA_CREATE_TYPE_STATEMENT = SqlTokenRegistry.getCompositeType("ORA_CREATE_TYPE_STATEMENT", OraCreateTypeDefinitionElementType::new);
    SqlDefinitionStubElementType ORA_CREATE_TYPE_BODY_STATEMENT =
      SqlDefinitionExStubElementType.getDefinitionType("ORA_CREATE_TYPE_BODY_STATEMENT", ORA_TYPE_BODY_REFERENCE);
    SqlDefinitionStubElementType ORA_CREATE_ZONEMAP_STATEMENT =
      SqlDefinitionExStubElementType.getDefinitionType("ORA_CREATE_ZONEMAP_STATEMENT", ORA_ZONEMAP_REFERENCE);
    SqlDefinitionStubElementType ORA_CREATE_AUDIT_POLICY_STATEMENT =
      SqlDefinitionExStubElementType.getDefinitionType("ORA_CREATE_AUDIT_POLICY_STATEMENT", ORA_POLICY_REFERENCE);

    /**
     * Alter stub types are created through SqlAlterStatementStubElementType.factory with the
     * reference type of the object being altered, here the shared package reference.
     */
    SqlAlterStatementStubElementType ORA_ALTER_PACKAGE_STATEMENT =
      SqlTokenRegistry.getCompositeType("ORA_ALTER_PACKAGE_STATEMENT", SqlAlterStatementStubElementType.factory(SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE));

    /**
     * An altered materialized view is named by the shared table reference, not by a view
     * reference.
     */
    SqlAlterStatementStubElementType ORA_ALTER_MATERIALIZED_VIEW_STATEMENT =
      SqlTokenRegistry.getCompositeType("ORA_ALTER_MATERIALIZED_VIEW_STATEMENT", SqlAlterStatementStubElementType.factory(SqlCompositeElementTypes.SQL_TABLE_REFERENCE));

    /**
     * Flashback of a table is modelled as an alter statement on a table, using the same table
     * reference as above.
     */
    SqlAlterStatementStubElementType ORA_FLASHBACK_TABLE_STATEMENT =
      SqlTokenRegistry.getCompositeType("ORA_FLASHBACK_TABLE_STATEMENT", SqlAlterStatementStubElementType.factory(SqlCompositeElementTypes.SQL_TABLE_REFERENCE));

    /**
     * Like ORA_CREATE_TYPE_STATEMENT, this definition uses its own element type class rather than
     * getDefinitionType.
     */
    SqlDefinitionStubElementType ORA_MEMBER_FUNCTION_DEFINITION =
      SqlTokenRegistry.getCompositeType("ORA_MEMBER_FUNCTION_DEFINITION", OraMemberFunctionElementType::new);
    SqlDefinitionStubElementType
      ORA_EXCEPTION_DEFINITION = SqlDefinitionExStubElementType.getDefinitionType("ORA_EXCEPTION_DEFINITION", ORA_EXCEPTION_REFERENCE);
    SqlDefinitionStubElementType ORA_PROCEDURE_DECLARATION =
      SqlDefinitionExStubElementType.getDefinitionType("ORA_PROCEDURE_DECLARATION", SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
    SqlDefinitionStubElementType
      ORA_FUNCTION_DECLARATION = SqlDefinitionExStubElementType.getDefinitionType("ORA_FUNCTION_DECLARATION", SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    /**
     * A REF constraint is named by the shared constraint reference, passed to
     * SqlConstraintStubElementType.factory.
     */
    SqlConstraintStubElementType
      ORA_REF_CONSTRAINT = SqlTokenRegistry.getCompositeType("ORA_REF_CONSTRAINT", SqlConstraintStubElementType.factory(SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE));
  }

  /**
   * References to package and type bodies. Both use SqlDbElementType.BODY as their kind, so they
   * differ only in their registered names and in the statements that use them.
   */
  interface Refs {
    SqlReferenceElementType ORA_PACKAGE_BODY_REFERENCE =
      SqlCompositeElementTypes.getCompositeRefType("ORA_PACKAGE_BODY_REFERENCE", SqlDbElementType.BODY, false);
    SqlReferenceElementType
      ORA_TYPE_BODY_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("ORA_TYPE_BODY_REFERENCE", SqlDbElementType.BODY, false);
  }

  /**
   * Object kinds that the Oracle dialect adds to the shared SqlDbElementType kinds. The plain
   * kinds are created from a display name only.
   */
  interface Kinds {
    /**
     * Used by ORA_CONDITIONAL_FLAG_REFERENCE in Extra, which reads it as Extra.CONDITIONAL_FLAG
     * through inheritance.
     */
    ObjectKind CONDITIONAL_FLAG = new ObjectKind("conditional flag");

    ObjectKind DIMENSION = new ObjectKind("dimension");
    ObjectKind DISKGROUP = new ObjectKind("diskgroup");
    ObjectKind EDITION = new ObjectKind("edition");
    ObjectKind OUTLINE = new ObjectKind("outline");
    ObjectKind RESTORE_POINT = new ObjectKind("restore point");
    ObjectKind ROLLBACK_SEGMENT = new ObjectKind("rollback segment");
    ObjectKind NAMESPACE = new ObjectKind("namespace");
    ObjectKind ZONEMAP = new ObjectKind("zonemap");
    ObjectKind FLASHBACK_ARCHIVE = new ObjectKind("flashback archive");
    ObjectKind RECORD = new ObjectKind("record");
    /**
     * These kinds are SqlDbElementType instances built with another kind as the second argument:
     * JAVA with SCHEMA, LEVEL and HIERARCHY with DIMENSION, FAILGROUP and DISK with DISKGROUP.
     */
    ObjectKind JAVA = new SqlDbElementType("java", SqlDbElementType.SCHEMA);
    /**
     * Order within this interface matters: DIMENSION and DISKGROUP are declared above, so they are
     * already set when read here. If they were declared after these lines, the qualified reads
     * would still compile but would see null.
     */
    ObjectKind LEVEL = new SqlDbElementType("level", Kinds.DIMENSION);
    ObjectKind HIERARCHY = new SqlDbElementType("hierarchy", Kinds.DIMENSION);
    ObjectKind FAILGROUP = new SqlDbElementType("failgroup", Kinds.DISKGROUP);
    ObjectKind DISK = new SqlDbElementType("disk", Kinds.DISKGROUP);
  }

  /**
   * Oracle-specific reference element types, each built by getCompositeRefType from a name, an
   * object kind and a boolean flag. Extending Kinds lets the Extra-qualified names resolve to the
   * kinds declared there.
   */
  interface Extra extends Kinds {
    /**
     * The third argument is false for most references here. Only the cluster, indextype, database
     * link, exception and Java references pass true.
     */
    SqlReferenceElementType ORA_CONDITIONAL_FLAG_REFERENCE =
      SqlCompositeElementTypes.getCompositeRefType("ORA_CONDITIONAL_FLAG_REFERENCE", Extra.CONDITIONAL_FLAG, false);
    /**
     * Policy, database, cluster, indextype, directory, database link, exception, collection and
     * method references use shared SqlDbElementType kinds; the others use kinds from Kinds.
     */
    SqlReferenceElementType ORA_POLICY_REFERENCE =
      SqlCompositeElementTypes.getCompositeRefType("ORA_POLICY_REFERENCE", SqlDbElementType.POLICY, false);
    SqlReferenceElementType ORA_ZONEMAP_REFERENCE =
      SqlCompositeElementTypes.getCompositeRefType("ORA_ZONEMAP_REFERENCE", Extra.ZONEMAP, false);
    SqlReferenceElementType ORA_DATABASE_REFERENCE =
      SqlCompositeElementTypes.getCompositeRefType("ORA_DATABASE_REFERENCE", SqlDbElementType.DATABASE, false);
    SqlReferenceElementType ORA_CLUSTER_REFERENCE =
      SqlCompositeElementTypes.getCompositeRefType("ORA_CLUSTER_REFERENCE", SqlDbElementType.CLUSTER, true);
    SqlReferenceElementType ORA_INDEXTYPE_REFERENCE =
      SqlCompositeElementTypes.getCompositeRefType("ORA_INDEXTYPE_REFERENCE", SqlDbElementType.INDEXTYPE, true);
    SqlReferenceElementType ORA_DIRECTORY_REFERENCE =
      SqlCompositeElementTypes.getCompositeRefType("ORA_DIRECTORY_REFERENCE", SqlDbElementType.DIRECTORY, false);
    SqlReferenceElementType ORA_DIMENSION_REFERENCE =
      SqlCompositeElementTypes.getCompositeRefType("ORA_DIMENSION_REFERENCE", Extra.DIMENSION, false);
    SqlReferenceElementType ORA_DISKGROUP_REFERENCE =
      SqlCompositeElementTypes.getCompositeRefType("ORA_DISKGROUP_REFERENCE", Extra.DISKGROUP, false);
    SqlReferenceElementType ORA_EDITION_REFERENCE =
      SqlCompositeElementTypes.getCompositeRefType("ORA_EDITION_REFERENCE", Extra.EDITION, false);
    SqlReferenceElementType ORA_OUTLINE_REFERENCE =
      SqlCompositeElementTypes.getCompositeRefType("ORA_OUTLINE_REFERENCE", Extra.OUTLINE, false);
    SqlReferenceElementType ORA_RESTORE_POINT_REFERENCE =
      SqlCompositeElementTypes.getCompositeRefType("ORA_RESTORE_POINT_REFERENCE", Extra.RESTORE_POINT, false);
    SqlReferenceElementType ORA_ROLLBACK_SEGMENT_REFERENCE =
      SqlCompositeElementTypes.getCompositeRefType("ORA_ROLLBACK_SEGMENT_REFERENCE", Extra.ROLLBACK_SEGMENT, false);
    SqlReferenceElementType ORA_NAMESPACE_REFERENCE =
      SqlCompositeElementTypes.getCompositeRefType("ORA_NAMESPACE_REFERENCE", Extra.NAMESPACE, false);
    SqlReferenceElementType ORA_DATABASE_LINK_REFERENCE =
      SqlCompositeElementTypes.getCompositeRefType("ORA_DATABASE_LINK_REFERENCE", SqlDbElementType.DB_LINK, true);
    SqlReferenceElementType ORA_FLASHBACK_ARCHIVE_REFERENCE =
      SqlCompositeElementTypes.getCompositeRefType("ORA_FLASHBACK_ARCHIVE_REFERENCE", Extra.FLASHBACK_ARCHIVE, false);
    SqlReferenceElementType ORA_EXCEPTION_REFERENCE =
      SqlCompositeElementTypes.getCompositeRefType("ORA_EXCEPTION_REFERENCE", SqlDbElementType.EXCEPTION, true);
    SqlReferenceElementType
      ORA_COLLECTION_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("ORA_COLLECTION_REFERENCE", SqlDbElementType.COLLECTION, false);
    SqlReferenceElementType ORA_RECORD_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("ORA_RECORD_REFERENCE", Extra.RECORD, false);
    /**
     * JAVA is the kind built with SCHEMA as its second argument in Kinds.
     */
    SqlReferenceElementType ORA_JAVA_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("ORA_JAVA_REFERENCE", Extra.JAVA, true);

    /**
     * None of these five references is used by a stub type in this file. Level, hierarchy,
     * failgroup and disk use the kinds that Kinds builds from DIMENSION and DISKGROUP.
     */
    SqlReferenceElementType ORA_METHOD_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("ORA_METHOD_REFERENCE", SqlDbElementType.METHOD, false);
    SqlReferenceElementType ORA_LEVEL_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("ORA_LEVEL_REFERENCE", Extra.LEVEL, false);
    SqlReferenceElementType ORA_HIERARCHY_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("ORA_HIERARCHY_REFERENCE", Extra.HIERARCHY, false);
    SqlReferenceElementType ORA_FAILGROUP_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("ORA_FAILGROUP_REFERENCE", Extra.FAILGROUP, false);
    SqlReferenceElementType ORA_DISK_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("ORA_DISK_REFERENCE", Extra.DISK, false);
  }
}
