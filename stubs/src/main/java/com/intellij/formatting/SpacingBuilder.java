// Stand-in for the platform's SpacingBuilder: spacing rules on the node types of two neighbouring blocks (and their
// parent), tried in the order they were added; the first that matches gives the spacing.
package com.intellij.formatting;

import com.intellij.lang.Language;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.List;

public class SpacingBuilder {
  /** A rule: each set, when not null, must hold the type of the parent, the left or the right block. */
  private record Rule(TokenSet parent, TokenSet left, TokenSet right, Spacing spacing) {
    boolean matches(IElementType parentType, IElementType leftType, IElementType rightType) {
      return (parent == null || parent.contains(parentType)) && (left == null || left.contains(leftType)) &&
             (right == null || right.contains(rightType));
    }
  }

  private final CommonCodeStyleSettings mySettings;
  private final List<Rule> myRules = new ArrayList<>();

  public SpacingBuilder(CodeStyleSettings settings, Language language) { mySettings = settings.getCommonSettings(language); }

  /** The rules being made: (parent, left, right) sets, null for any type. */
  public final class RuleBuilder {
    private final TokenSet[][] myConditions;

    private RuleBuilder(TokenSet[]... conditions) { myConditions = conditions; }

    public SpacingBuilder none() { return spaces(0); }

    public SpacingBuilder spaces(int count) {
      Spacing spacing = Spacing.createSpacing(count, count, 0, mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
      for (TokenSet[] c : myConditions) myRules.add(new Rule(c[0], c[1], c[2], spacing));
      return SpacingBuilder.this;
    }
  }

  public RuleBuilder after(IElementType type) { return after(TokenSet.create(type)); }
  public RuleBuilder after(TokenSet types) { return new RuleBuilder(new TokenSet[]{null, types, null}); }

  public RuleBuilder before(IElementType type) { return before(TokenSet.create(type)); }
  public RuleBuilder before(TokenSet types) { return new RuleBuilder(new TokenSet[]{null, null, types}); }

  public RuleBuilder around(IElementType type) { return around(TokenSet.create(type)); }
  public RuleBuilder around(TokenSet types) { return new RuleBuilder(new TokenSet[]{null, null, types}, new TokenSet[]{null, types, null}); }

  public RuleBuilder afterInside(IElementType type, IElementType parent) { return afterInside(TokenSet.create(type), TokenSet.create(parent)); }
  public RuleBuilder afterInside(IElementType type, TokenSet parents) { return afterInside(TokenSet.create(type), parents); }
  public RuleBuilder afterInside(TokenSet types, TokenSet parents) { return new RuleBuilder(new TokenSet[]{parents, types, null}); }

  public RuleBuilder beforeInside(IElementType type, IElementType parent) { return beforeInside(TokenSet.create(type), TokenSet.create(parent)); }
  public RuleBuilder beforeInside(IElementType type, TokenSet parents) { return beforeInside(TokenSet.create(type), parents); }
  public RuleBuilder beforeInside(TokenSet types, TokenSet parents) { return new RuleBuilder(new TokenSet[]{parents, null, types}); }

  public RuleBuilder aroundInside(IElementType type, IElementType parent) { return aroundInside(TokenSet.create(type), TokenSet.create(parent)); }
  public RuleBuilder aroundInside(TokenSet types, TokenSet parents) {
    return new RuleBuilder(new TokenSet[]{parents, null, types}, new TokenSet[]{parents, types, null});
  }

  public RuleBuilder between(IElementType left, IElementType right) { return between(TokenSet.create(left), TokenSet.create(right)); }
  public RuleBuilder between(TokenSet left, TokenSet right) { return new RuleBuilder(new TokenSet[]{null, left, right}); }

  /** The spacing of the first rule that matches the node types of the blocks; null when none does. */
  public Spacing getSpacing(Block parent, Block child1, Block child2) {
    IElementType parentType = ASTBlock.getElementType(parent);
    IElementType leftType = ASTBlock.getElementType(child1);
    IElementType rightType = ASTBlock.getElementType(child2);
    for (Rule rule : myRules) {
      if (rule.matches(parentType, leftType, rightType)) return rule.spacing();
    }
    return null;
  }
}
