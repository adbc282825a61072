package com.intellij.database.dialects.base;

import com.intellij.database.data.types.BaseDomainRegistry;

/**
 * The domain registry of a DBMS that registers none of its own (SQLite, PostgreSQL): it holds no domains, so a
 * column's domain is unknown and the helpers go by the column's JDBC type.
 */
public final class BaseDomains extends BaseDomainRegistry {
}
