package com.intellij.database.symbols;

import com.intellij.database.model.DasObject;

/**
 * A symbol that is itself an object of a model, as the groups and definitions a script's model is made of.
 */
public interface DasSymbolObject extends DasSymbol, DasObject {
}
