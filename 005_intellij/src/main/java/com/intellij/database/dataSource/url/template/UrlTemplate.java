package com.intellij.database.dataSource.url.template;

import org.jetbrains.annotations.NotNull;

/**
 * A driver's JDBC URL template under its name, e.g. "default" and {@code jdbc:postgresql://{host::localhost}[:{port::5432}]/{database}}.
 */
public record UrlTemplate(@NotNull String name, @NotNull String template) {
}
