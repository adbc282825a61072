// Stand-in for the backend protocol's group id of edits, written like the generated structs.
package com.jetbrains.rd.ide.model

class RdEditGroupId : RdCommandGroupId()
