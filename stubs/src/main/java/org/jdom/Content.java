// Stands in for JDOM's Content (package org.jdom): what an element holds, child elements and text.
package org.jdom;

public abstract class Content {
}
