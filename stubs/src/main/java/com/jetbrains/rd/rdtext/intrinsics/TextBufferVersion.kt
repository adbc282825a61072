// Stand-in for the rd text library's buffer version: how many changes each side (master, slave) has made; ordered by
// their sum, then by the master's count.
package com.jetbrains.rd.rdtext.intrinsics

data class TextBufferVersion(val master: Int, val slave: Int) : Comparable<TextBufferVersion> {
  fun incrementMaster() = TextBufferVersion(master + 1, slave)
  fun incrementSlave() = TextBufferVersion(master, slave + 1)

  override fun compareTo(other: TextBufferVersion): Int =
    compareValuesBy(this, other, { it.master + it.slave }, { it.master })
}

/** How much longer the text is after [change]. */
fun delta(change: RdTextChange): Int = change.new.length - change.old.length
