/*
 * Placeholder value that carries free-form placeholder text.
 */
package com.intellij.database.data.types

class CustomPlaceholder(val placeholder: String) : Placeholder()
