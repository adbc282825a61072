package com.intellij.sql.psi;

import com.intellij.openapi.roots.impl.FilePropertyPusher;
import com.intellij.sql.dialects.SqlLanguageDialect;

/**
 * Pushes the SQL dialect of each file, as the project's dialect mappings give it, to the files.
 */
public final class SqlDialectPusher implements FilePropertyPusher<SqlLanguageDialect> {
}
