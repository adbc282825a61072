/*
 * XStream-mapped Action element; the reader turns its Code into a submission status.
 */
package com.jetbrains.rider.ea.v4

import com.thoughtworks.xstream.annotations.XStreamAlias

@XStreamAlias("Action")
class Action {
    @XStreamAlias("Text")
    var text: String = ""

    @XStreamAlias("Key")
    var key: String = ""

    @XStreamAlias("Code")
    var code: String = ""
}
