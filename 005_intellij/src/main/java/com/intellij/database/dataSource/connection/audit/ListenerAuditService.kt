package com.intellij.database.dataSource.connection.audit

/**
 * The audit of a connection: the events of its statements and their results, and the JDBC objects they open and close.
 */
interface ListenerAuditService : AuditService, JdbcObjectsListener
