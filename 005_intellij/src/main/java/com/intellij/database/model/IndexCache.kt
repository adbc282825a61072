/*
 * A marker interface with no members, typed by the element kind.
 */
package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement

interface IndexCache<T : BasicElement>
