/*
 * Thrown when a connection can't be reconfigured for an object path; the message shows its kind
 * and display name.
 */
package com.intellij.database.connection.throwable

import com.intellij.database.util.ObjectPath

class ReboundNotPossibleException(private val desiredPath: ObjectPath) : DatabaseConnectionException(
  "Unable to reconfigure connection to the ${desiredPath.kind.presentableName} ${desiredPath.displayName}"
)
