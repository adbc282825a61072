// Stand-in for the backend protocol's end of the command the backend runs, written like the generated structs.
package com.jetbrains.rd.ide.model

class RdPatchCommandDescriptorFinish
