package com.intellij.sql.psi;

/**
 * The error or condition that an exception handler catches or a statement raises.
 */
public interface SqlErrorSpec extends SqlElement {
}
