package com.intellij.database.dialects.maria.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicMixinElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MariaImplModel extends BaseModel implements MariaModel {
  /* package */ static final class Check extends BaseModel.BaseRegularElement<MariaCheck> implements MariaCheck {

    @Override
    @NotNull
        public ObjectKind getKind(){
      ObjectKind objectKind = ObjectKind.CHECK;
      if(objectKind == null) {
        $$$reportNull$$$0(0);
      }
      return objectKind;
          }

    /**
     * Private, so checks are only created inside this model, always inside a parent family.
     */
    private Check(@NotNull BaseModel.BaseFamily<Check> parentFamily, int id){
      if(parentFamily == null) {
        $$$reportNull$$$0(1);
      }
      super(parentFamily, id);
          }

    @Override
    @NotNull
        public MariaImplModel.Table getParent(){
      // The parent is whatever owns this check's family. The cast assumes that owner is always a
      // Table; any other owner fails here with ClassCastException.
      MariaImplModel.Table baseModelTable = (MariaImplModel.Table)getParentFamily().owner;
      if(baseModelTable == null) {
        $$$reportNull$$$0(2);
      }
      return baseModelTable;
          }

    @Override
    @Nullable
        public BasicMajorObject getMajorObject(){
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
          }
    
    @Override
    @NotNull
        public BaseNamingFamily<Check> getParentFamily(){
      // The family is cast to a naming family, so checks are looked up by name within their table.
      BaseNamingFamily baseModelParentFamily = (BaseNamingFamily)super.getParentFamily();
      if(baseModelParentFamily == null) {
        $$$reportNull$$$0(3);
      }
      return (BaseNamingFamily<Check>)baseModelParentFamily;
          }
    
    @Override
    @NotNull
        public BasicElement getDasParent(){
      BasicElement basicElement = getParent();
      if(basicElement == null) {
        $$$reportNull$$$0(4);
      }
      return basicElement;
          }
    
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> properties){
      if(properties == null) {
        $$$reportNull$$$0(5);
      }
      getDelegate().exportProperties(properties);
          }
    
    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties){
      if(_properties == null) {
        $$$reportNull$$$0(6);
      }
      // Import goes through the meta object's deserializer, while export goes straight to the
      // delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
          }
    
    @Override
    @NotNull
        public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind){
      JBIterable<@NotNull ? extends BasicModElement> jbIterable = (JBIterable<@NotNull ? extends BasicModElement>)MariaGeneratedModelUtil.getDasChildren(this, kind);
      if(jbIterable == null) {
        $$$reportNull$$$0(7);
      }
      return jbIterable;
          }

    @Override
    @NotNull
        public JBIterable<@NotNull ? extends BasicModElement> getChildren(){
      // A check is a leaf: it has no children, no families, and familyOf returns null for every
      // kind.
      JBIterable<@NotNull ? extends BasicModElement> jbIterable = JBIterable.empty();
      if(jbIterable == null) {
        $$$reportNull$$$0(8);
      }
      return jbIterable;
          }

    @Override
    @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies(){
      List<ModFamily<? extends BasicModElement>> modFamilies = Collections.<ModFamily<? extends BasicModElement>>emptyList();
      if(modFamilies == null) {
        $$$reportNull$$$0(9);
      }
      return modFamilies;
          }
    
    @Override
    public boolean hasChildren(){
      return false;
          }
    
    @Override
    @Nullable
        public String getRealName(){
      return MariaGeneratedModelUtil.getRealName(this);
          }
    
    @Override
    @Nullable
        public String getNaturalName(){
      return MariaGeneratedModelUtil.getNaturalName(this);
          }
    
    @Override
    @NotNull
        public Iterable<? extends BasicElement> getPredecessors(){
      Iterable<? extends BasicElement> iterable = (Iterable<? extends BasicElement>)MariaGeneratedModelUtil.getPredecessors(this);
      if(iterable == null) {
        $$$reportNull$$$0(10);
      }
      return iterable;
          }
    
    @Override
    @NotNull
        public boolean isElementSurrogate(){
      return MariaGeneratedModelUtil.isElementSurrogate(this);
          }
    
    @Override
    @NotNull
        public int getDisplayOrder(@NotNull BasicElement other){
      if(other == null) {
        $$$reportNull$$$0(11);
      }
      // Only another check is ordered against this one; any other element kind compares as equal
      // (0).
      if(!(other instanceof MariaCheck)){
        return 0;
      }
      return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaCheck)other);
          }
    
    @Override
    @NotNull
        public String identity(boolean isSurrogatePartIncluded, boolean forPaths, boolean requiresNaturalIds){
      String string = MariaGeneratedModelUtil.identity(this, isSurrogatePartIncluded, forPaths, requiresNaturalIds);
      if(string == null) {
        $$$reportNull$$$0(12);
      }
      return string;
          }
    
    @Override
    @NotNull
        public String getDisplayName(){
      String string = MariaGeneratedModelUtil.getDisplayName(this);
      if(string == null) {
        $$$reportNull$$$0(13);
      }
      return string;
          }
    
    @Override
    @Nullable
        public String getComment(){
      return MariaGeneratedModelUtil.getComment(this);
          }
    
    @Override
    public void setComment(@Nullable String comment){
      MariaGeneratedModelUtil.setComment(this, comment);
          }
    
    @Override
    public boolean isDeferrable(){
      return MariaGeneratedModelUtil.isDeferrable(this);
          }
    
    @Override
    public void setDeferrable(boolean isDeferrable){
      MariaGeneratedModelUtil.setDeferrable(this, isDeferrable);
          }
    
    @Override
    public boolean isDisabled(){
      return MariaGeneratedModelUtil.isDisabled(this);
          }
    
    @Override
    public void setDisabled(boolean isDisabled){
      MariaGeneratedModelUtil.setDisabled(this, isDisabled);
          }
    
    @Override
    public boolean isInitiallyDeferred(){
      return MariaGeneratedModelUtil.isInitiallyDeferred(this);
          }
    
    @Override
    public void setInitiallyDeferred(boolean isInitiallyDeferred){
      MariaGeneratedModelUtil.setInitiallyDeferred(this, isInitiallyDeferred);
          }
    
    @Override
    public BasicDatabase getDatabase(){
      BasicElement element = getParent();
      // The database comes from the parent table; the null branch never runs here, because
      // getParent never returns null.
      return (element != null?((BasicDatabase)element.getDatabase()):null);
          }
    
    @Override
    @Nullable
        public MariaSchema getSchema(){
      MariaTable table = getTable();
      // With no table, the schema is null rather than an error.
      return (MariaSchema)(table != null?table.getSchema():null);
    }

    @Override
    @Nullable
        public BaseFamily<?> familyOf(@NotNull ObjectKind kind){
      if(kind == null) {
        $$$reportNull$$$0(14);
      }
      return null;
          }
    
    @Override
    public boolean isAutoCreated(){
      return getDelegate().isAutoCreated();
          }
    
    @Override
    public void setAutoCreated(boolean autoCreated){
      // Like the other setters, this returns early on an unchanged value, and calls
      // modifying(true) before the delegate is written.
      if((isAutoCreated() == autoCreated)){
        return;
      }
      modifying(true);
      getDelegate().setAutoCreated(autoCreated);
          }
    
    @Override
    @NotNull
        public List<String> getColNames(){
      List<String> strings = getDelegate().getColNames();
      if(strings == null) {
        $$$reportNull$$$0(15);
      }
      return strings;
          }
    
    @Override
    public void setColNames(@Nullable List<String> strings){
      // Null and an empty list count as the same value, so clearing an already empty column list
      // does not mark the model modified. Any other input marks it modified, even a list equal to
      // the current one.
      if(((strings == null || strings.isEmpty()) && getColNames().isEmpty())){
        return;
      }
      modifying(true);
      getDelegate().setColNames(strings);
          }
    
    @Override
    public void setColNames(String... names){
      // Arrays.asList gives a fixed-size list backed by the caller's array. A call with no names
      // becomes an empty list and follows the empty-list rule above.
      setColNames(Arrays.asList(names));
          }
    
    @Override
    @NotNull
        public String getName(){
      String string = getNameImpl();
      if(string == null) {
        $$$reportNull$$$0(16);
      }
      return string;
          }
    
    @Override
    public void setName(@NotNull String name){
      if(name == null) {
        $$$reportNull$$$0(17);
      }
      if(getName().equals(name)){
        return;
      }
      // The name part is captured before the delegate changes, so handleRename receives the old
      // name; moving this below setName would hand it the new one.
      com.intellij.database.util.ObjectNamePart namePart = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      MariaGeneratedModelUtil.handleRename(this, namePart);
          }
    
    @Override
    public boolean isNameQuoted(){
      return super.isNameQuotedImpl();
          }
    
    @Override
    public void setNameQuoted(boolean isQuoted){
      if((isNameQuoted() == isQuoted)){
        return;
      }
      // Captured before the quoting flag flips, for the same reason as in setName: handleRename
      // needs the name as it was.
      com.intellij.database.util.ObjectNamePart namePart = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(isQuoted);
      MariaGeneratedModelUtil.handleRename(this, namePart);
          }
    
    @Override
    public boolean isNameScripted(){
      return super.isNameScriptedImpl();
          }
    
    @Override
    public void setNameScripted(boolean isScripted){
      if((isNameScripted() == isScripted)){
        return;
      }
      // Taken before the scripted flag changes, so handleRename sees the previous name form.
      com.intellij.database.util.ObjectNamePart namePart = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(isScripted);
      MariaGeneratedModelUtil.handleRename(this, namePart);
          }
    
    @Override
    public boolean isNameSurrogate(){
      return getDelegate().isNameSurrogate();
          }
    
    @Override
    public void setNameSurrogate(boolean nameSurrogate){
      if((isNameSurrogate() == nameSurrogate)){
        return;
      }
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
          }
    
    @Override
    public boolean isOutdated(){
      return getDelegate().isOutdated();
          }
    
    @Override
    public void setOutdated(boolean outdated){
      if((isOutdated() == outdated)){
        return;
      }
      modifying(true);
      getDelegate().setOutdated(outdated);
          }
    
    @Override
    @Nullable
        public String getPredicate(){
      return getDelegate().getPredicate();
          }
    
    @Override
    public void setPredicate(@Nullable String predicate){
      // The comparison goes through eq because either predicate may be null; an unchanged
      // predicate returns before modifying(true).
      if(MariaGeneratedModelUtil.eq(getPredicate(), predicate)){
        return;
      }
      modifying(true);
      getDelegate().setPredicate(predicate);
          }
    
    @Override
    public void handleRename(@NotNull com.intellij.database.util.ObjectNamePart oldName){
      if(oldName == null) {
        $$$reportNull$$$0(18);
      }
      MariaGeneratedModelUtil.handleRename(this, oldName);
          }

        private static void $$$reportNull$$$0(int anInt) {
            boolean isArgument;
            switch (anInt) {
            case 1:
            case 5:
            case 6:
            case 11:
            case 14:
            case 17:
            case 18:
                isArgument = true;
                break;
            default:
                isArgument = false;
                break;
            }
            String msg = isArgument
                ? "Argument for @NotNull parameter '%s' of %s.%s must not be null"
                : "@NotNull method %s.%s must not return null";
            Object[] args = new Object[isArgument ? 3 : 2];
            // First format value: the parameter name for argument codes, the class path for return
            // codes.
            switch (anInt) {
            case 1:
                args[0] = "parentFamily";
                break;
            case 5:
                args[0] = "consumer";
                break;
            case 6:
                args[0] = "_properties";
                break;
            case 11:
                args[0] = "other";
                break;
            case 14:
                args[0] = "kind";
                break;
            case 17:
                args[0] = "name";
                break;
            case 18:
                args[0] = "oldName";
                break;
            default:
                args[0] = "com/intellij/database/dialects/maria/model/MariaImplModel$Check";
                break;
            }
            // Second format value: the class path for argument codes, the method name for return
            // codes; code 0 falls to the default and names getKind.
            switch (anInt) {
            case 1:
            case 5:
            case 6:
            case 11:
            case 14:
            case 17:
            case 18:
                args[1] = "com/intellij/database/dialects/maria/model/MariaImplModel$Check";
                break;
            case 2:
                args[1] = "getParent";
                break;
            case 3:
                args[1] = "getParentFamily";
                break;
            case 4:
                args[1] = "getDasParent";
                break;
            case 7:
                args[1] = "getDasChildren";
                break;
            case 8:
                args[1] = "getChildren";
                break;
            case 9:
                args[1] = "getFamilies";
                break;
            case 10:
                args[1] = "getPredecessors";
                break;
            case 12:
                args[1] = "identity";
                break;
            case 13:
                args[1] = "getDisplayName";
                break;
            case 15:
                args[1] = "getColNames";
                break;
            case 16:
                args[1] = "getName";
                break;
            default:
                args[1] = "getKind";
                break;
            }
            // Third format value, only filled for argument codes; "<init>" stands for the
            // constructor.
            switch (anInt) {
            case 1:
                args[2] = "<init>";
                break;
            case 5:
                args[2] = "exportProperties";
                break;
            case 6:
                args[2] = "importProperties";
                break;
            case 11:
                args[2] = "getDisplayOrder";
                break;
            case 14:
                args[2] = "familyOf";
                break;
            case 17:
                args[2] = "setName";
                break;
            case 18:
                args[2] = "handleRename";
                break;
            default:
                break;
            }
            String format = String.format(msg, args);
            RuntimeException exception;
            if (isArgument) {
                exception = new IllegalArgumentException(format);
            } else {
                exception = new IllegalStateException(format);
            }
            throw exception;
        }

    }
}
