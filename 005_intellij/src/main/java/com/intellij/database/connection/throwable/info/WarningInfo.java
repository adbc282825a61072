package com.intellij.database.connection.throwable.info;

/** A warning a database gave for a request, as the data bus's auditors are told of it. */
public interface WarningInfo {
}
