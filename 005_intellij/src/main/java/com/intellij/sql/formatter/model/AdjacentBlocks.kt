/*
 * Pairs two neighbouring blocks, either of which may be null, and classifies the pair: behind when
 * only the second exists, beyond when only the first, middle when both exist.
 */
package com.intellij.sql.formatter.model

data class AdjacentBlocks(val block1: SqlBlock?, val block2: SqlBlock?) {

    val same get() = block1 == block2
    val behind get() = block2 != null && block1 == null
    val beyond get() = block1 != null && block2 == null
    val middle get() = block1 != null && block2 != null
    /**
     * Takes the second block's parent first and falls back to the first block's parent.
     */
    val parent get() = block2?.parent ?: block1?.parent

    val role1 get() = block1?.role ?: BlockRole.NOTHING
    val role2 get() = block2?.role ?: BlockRole.NOTHING

    override fun toString(): String {
        return "${block1 ?: "null"}  ——  ${block2 ?: "null"}   parent: ${parent ?: "none"}"
    }
}
