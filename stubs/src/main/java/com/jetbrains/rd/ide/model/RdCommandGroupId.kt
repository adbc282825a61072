// Stand-in for the backend protocol's group id of a command (what undo merges the commands by), the abstract base of
// each kind, written like the generated models.
package com.jetbrains.rd.ide.model

abstract class RdCommandGroupId
