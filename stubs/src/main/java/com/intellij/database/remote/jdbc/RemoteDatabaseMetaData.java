// Stand-in for the database connection layer's RemoteDatabaseMetaData (members as java.sql.DatabaseMetaData; result sets as RemoteResultSet).
package com.intellij.database.remote.jdbc;

import java.rmi.RemoteException;
import java.sql.SQLException;

public interface RemoteDatabaseMetaData {
  RemoteConnection getConnection() throws RemoteException, SQLException;

  String getDatabaseProductName() throws RemoteException, SQLException;

  String getDatabaseProductVersion() throws RemoteException, SQLException;

  String getDriverName() throws RemoteException, SQLException;

  String getDriverVersion() throws RemoteException, SQLException;

  int getJDBCMajorVersion() throws RemoteException, SQLException;

  int getJDBCMinorVersion() throws RemoteException, SQLException;

  String getIdentifierQuoteString() throws RemoteException, SQLException;

  String getExtraNameCharacters() throws RemoteException, SQLException;

  String getSearchStringEscape() throws RemoteException, SQLException;

  String getCatalogTerm() throws RemoteException, SQLException;

  /** Whether the driver names schemas catalogs. */
  boolean getJdbcCatalogIsSchema() throws RemoteException, SQLException;

  boolean supportsResultSetType(int type) throws RemoteException, SQLException;

  boolean supportsMixedCaseIdentifiers() throws RemoteException, SQLException;

  boolean storesUpperCaseIdentifiers() throws RemoteException, SQLException;

  boolean storesLowerCaseIdentifiers() throws RemoteException, SQLException;

  boolean storesMixedCaseIdentifiers() throws RemoteException, SQLException;

  boolean supportsMixedCaseQuotedIdentifiers() throws RemoteException, SQLException;

  boolean storesUpperCaseQuotedIdentifiers() throws RemoteException, SQLException;

  boolean storesLowerCaseQuotedIdentifiers() throws RemoteException, SQLException;

  boolean storesMixedCaseQuotedIdentifiers() throws RemoteException, SQLException;

  RemoteResultSet getCatalogs() throws RemoteException, SQLException;

  RemoteResultSet getSchemas() throws RemoteException, SQLException;

  RemoteResultSet getSchemas(String catalog, String schemaPattern) throws RemoteException, SQLException;

  RemoteResultSet getTableTypes() throws RemoteException, SQLException;

  RemoteResultSet getTypeInfo() throws RemoteException, SQLException;

  RemoteResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws RemoteException, SQLException;

  RemoteResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws RemoteException, SQLException;

  RemoteResultSet getPrimaryKeys(String catalog, String schema, String table) throws RemoteException, SQLException;

  RemoteResultSet getImportedKeys(String catalog, String schema, String table) throws RemoteException, SQLException;

  RemoteResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws RemoteException, SQLException;

  RemoteResultSet getVersionColumns(String catalog, String schema, String table) throws RemoteException, SQLException;

  RemoteResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws RemoteException, SQLException;

  RemoteResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws RemoteException, SQLException;

  RemoteResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws RemoteException, SQLException;

  RemoteResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws RemoteException, SQLException;

  RemoteResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws RemoteException, SQLException;

  RemoteResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws RemoteException, SQLException;
}
