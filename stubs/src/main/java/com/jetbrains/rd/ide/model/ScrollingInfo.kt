// Stand-in for the IDE protocol's request to scroll an editor the patch engine synchronizes (to an offset), written like
// the generated structs.
package com.jetbrains.rd.ide.model

data class ScrollingInfo(val offset: Int)
