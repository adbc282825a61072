/*
 * XStream-mapped Issue element; the reader maps each non-blank Key to its Url for links.
 */
package com.jetbrains.rider.ea.v4

import com.thoughtworks.xstream.annotations.XStreamAlias

@XStreamAlias("Issue")
class Issue {
    @XStreamAlias("Key")
    var key: String = ""

    @XStreamAlias("Url")
    var url: String = ""

    @XStreamAlias("Guid")
    var guid: String = ""
}
