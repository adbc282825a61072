package com.intellij.database.util;

import com.thoughtworks.xstream.io.xml.AbstractDocumentReader;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Reads a stored XML element (the data sources' settings) through XStream. Element and attribute names are interned:
 * the same few names repeat over every data source.
 */
public final class InternedJDomReader extends AbstractDocumentReader {
  private Element myCurrent;
  /** Each element visited, to its parent; made on first use, as the super constructor already moves to the root. */
  private Map<Element, Element> myParents;

  public InternedJDomReader(@NotNull Element root) {
    super(root);
  }

  private Map<Element, Element> parents() {
    if (myParents == null) myParents = new IdentityHashMap<>();
    return myParents;
  }

  @Override
  protected void reassignCurrentElement(Object current) {
    myCurrent = (Element)current;
  }

  @Override
  protected Object getParent() {
    return parents().get(myCurrent);
  }

  @Override
  protected Object getChild(int index) {
    Element child = myCurrent.getChildren().get(index);
    parents().put(child, myCurrent);
    return child;
  }

  @Override
  protected int getChildCount() {
    return myCurrent.getChildren().size();
  }

  @Override
  public String getNodeName() {
    return myCurrent.getName().intern();
  }

  @Override
  public String getValue() {
    return myCurrent.getText();
  }

  @Override
  public String getAttribute(String name) {
    return myCurrent.getAttributeValue(name);
  }

  @Override
  public String getAttribute(int index) {
    return myCurrent.getAttributes().get(index).getValue();
  }

  @Override
  public int getAttributeCount() {
    return myCurrent.getAttributes().size();
  }

  @Override
  public String getAttributeName(int index) {
    return myCurrent.getAttributes().get(index).getName().intern();
  }
}
