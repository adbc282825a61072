// Stand-in for the database connection layer's RemoteDriver: the JDBC driver loaded for a connection (only named here).
package com.intellij.database.remote.jdbc;

public interface RemoteDriver {
}
