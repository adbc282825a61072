// Stand-in for the backend protocol's group id of an undo-transparent command, written like the generated structs.
package com.jetbrains.rd.ide.model

class RdTransparentGroupId : RdCommandGroupId()
