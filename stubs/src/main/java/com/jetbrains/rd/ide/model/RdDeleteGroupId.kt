// Stand-in for the backend protocol's group id of deletions, written like the generated structs.
package com.jetbrains.rd.ide.model

class RdDeleteGroupId : RdCommandGroupId()
