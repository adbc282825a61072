package com.intellij.database.model.basic;

/**
 * An object of the server, outside any database (a login, a tablespace...).
 */
public interface BasicServerObject extends BasicNamedElement {
}
