/*
 * Turns the @UICommandHandler annotation on a command field into a set of resolved callbacks, then
 * serves them to command targets. The static get reads the annotation and resolves the selection
 * getter first, because its return type decides which method signatures every other spec is
 * matched against. It also picks the checkbox or button signature family from the field's type.
 * Each instance method fetches the target's current selection and passes it to the matching
 * callback along with the command and, for checkboxes, the current state. When a selection getter
 * exists and returns null, actions are skipped and state and enablement report false.
 */
package com.sm.javax.swingx.annotation;

import com.sm.javax.langx.reflect.MethodAmbiguityException;
import com.sm.javax.langx.reflect.MethodVariants;
import com.sm.javax.langx.reflect.ValueAccessor;
import com.sm.javax.swingx.UIButtonCommand;
import com.sm.javax.swingx.UICheckBoxCommand;
import com.sm.javax.swingx.UICommand;

import java.lang.reflect.Field;

import javax.swing.Icon;

/**
 * Instances are only built by get, so each accessor field is either resolved or null, and null
 * means the spec was omitted.
 */
class UICommandHandlerInfo {
    private final Field field;
    /**
     * Chosen once in get from the field's type; decides whether icon, tooltip and enabled
     * callbacks also receive the checkbox state.
     */
    private final boolean isCheckBox;

    private final ValueAccessor<?> actionPerformed;
    /**
     * Only set for checkbox commands; button handlers are built with null here, so getState then
     * returns false.
     */
    private final ValueAccessor<Boolean> getState;

    /**
     * Null when no selection spec was given; when present it turns on the null-selection check in
     * isSelectionOK.
     */
    private final ValueAccessor<?> getSelection;

    private final ValueAccessor<Icon> menuIcon;
    private final ValueAccessor<Icon> toolBarIcon;
    private final ValueAccessor<String> tooltipText;

    private final ValueAccessor<Boolean> isEnabled;

    private UICommandHandlerInfo(
            Field field,
            boolean isCheckBox,
            ValueAccessor<?> actionPerformed,
            ValueAccessor<?> getSelection,
            ValueAccessor<Boolean> getState,
            ValueAccessor<Icon> icon,
            ValueAccessor<Icon> menuIcon,
            ValueAccessor<Icon> toolBarIcon,
            ValueAccessor<String> tooltipText,
            ValueAccessor<Boolean> isEnabled)
    {
        this.field = field;
        // Made accessible so initialize can read the command from a non-public field of the
        // holder.
        field.setAccessible(true);
        this.actionPerformed = actionPerformed;
        this.getSelection = getSelection;
        this.getState = getState;
        // A specific menu or toolbar icon accessor wins; otherwise the shared icon accessor is
        // used, which may itself be null.
        this.menuIcon = menuIcon == null ? icon : menuIcon;
        this.toolBarIcon = toolBarIcon == null ? icon : toolBarIcon;
        this.tooltipText = tooltipText;
        this.isEnabled = isEnabled;
        this.isCheckBox = isCheckBox;
    }

    /**
     * Runs the selection getter on every call, so each public method sees the target's current
     * selection; returns null when no selection getter exists.
     */
    private Object getSelection(Object targetObj){
        return (getSelection == null) ? null : getSelection.getValue(targetObj);
    }

    /**
     * Example: with no selection getter even a null selection passes, while a getter that returns
     * null gives false.
     */
    private boolean isSelectionOK(Object selection){
        if (getSelection == null){
            return true;
        }
        if (selection != null){
            return true;
        }
        return false;
    }


    public String getName(){
        return field.getName();
    }

    /**
     * Button path: the callback gets target, command and selection, and its return value is
     * discarded; nothing runs when the action spec was omitted or the selection is missing.
     */
    public void actionPerformed(Object targetObj, UICommand command){
        if (actionPerformed != null){
            Object selection = getSelection(targetObj);
            if (isSelectionOK(selection)){
                actionPerformed.getValue(targetObj, command, selection);
            }
        }
    }

    /**
     * Checkbox path: same checks as above, with the new checked state appended as the last
     * argument.
     */
    public void actionPerformed(Object targetObj, UICommand command, boolean selected){
        if (actionPerformed != null){
            Object selection = getSelection(targetObj);
            if (isSelectionOK(selection)){
                actionPerformed.getValue(targetObj, command, selection, selected);
            }
        }
    }

    /**
     * Reports false both when no state callback exists and when the selection is missing, so a
     * checkbox without a state spec always reports false.
     */
    public Boolean getState(Object targetObj, UICommand command){
        if (getState != null){
            Object selection = getSelection(targetObj);
            if (isSelectionOK(selection)){
                return getState.getValue(targetObj, command, selection);
            } else{
                return false;
            }
        }
        return false;
    }

    /**
     * Unlike actions, icon lookup does not check the selection, so the callback may receive a null
     * selection; for checkboxes the selection getter runs a second time inside getState.
     */
    public Icon getMenuIcon(Object targetObj, UICommand command){
        if (menuIcon != null){
            if (isCheckBox){
                return menuIcon.getValue(targetObj, command, getSelection(targetObj), getState(targetObj, command));
            } else {
                return menuIcon.getValue(targetObj, command, getSelection(targetObj));
            }
        }
        return null;
    }

    /**
     * Same resolution as getMenuIcon, using the toolbar accessor, which falls back to the shared
     * icon spec.
     */
    public Icon getToolBarIcon(Object targetObj, UICommand command){
        if (toolBarIcon != null){
            if (isCheckBox){
                return toolBarIcon.getValue(targetObj, command, getSelection(targetObj), getState(targetObj, command));
            } else {
                return toolBarIcon.getValue(targetObj, command, getSelection(targetObj));
            }
        }
        return null;
    }

    /**
     * Null when no tooltip spec was given; otherwise evaluated like the icons, without a selection
     * check.
     */
    public String getToolTipText(Object targetObj, UICommand command){
        if (tooltipText != null){
            if (isCheckBox){
                return tooltipText.getValue(targetObj, command, getSelection(targetObj), getState(targetObj, command));
            } else {
                return tooltipText.getValue(targetObj, command, getSelection(targetObj));
            }
        }
        return null;
    }

    /**
     * Without an enabled callback, the command is enabled exactly when the selection passes
     * isSelectionOK; with one, a missing selection still forces false before the callback is
     * asked.
     */
    public boolean isEnabled(Object targetObj, UICommand command){
        if (isEnabled != null){
            Object selection = getSelection(targetObj);
            if (isSelectionOK(selection)) {
                if (isCheckBox) {
                    return isEnabled.getValue(targetObj, command, selection, getState(targetObj, command));
                } else {
                    return isEnabled.getValue(targetObj, command, selection);
                }
            } else{
                return false;
            }
        }
        // Example: no enabled spec and no selection spec gives true; no enabled spec and a
        // selection getter returning null gives false.
        return isSelectionOK(getSelection(targetObj));
    }

    private static <T> ValueAccessor<T> getAccessor(Field forField, String parameter, String spec, MethodVariants<T> signatures) throws UIPublicAnnotationException, MethodAmbiguityException {
        if (!UIAnnotations.isOmitted(spec)){
            ValueAccessor<T> accessor = ValueAccessor.getAccessor(forField, true, spec, signatures);
            if (accessor != null){
                return accessor;
            } else{
                String msg = new StringBuilder("Cannot resolve @UICommandHandler(").append(parameter).append("=\"").append(spec).append("\") for").toString();
                throw new UIPublicAnnotationException(msg, forField, null);
            }
        }
        return null;
    }

    private static ValueAccessor<?> getSelectionAccessor(Field field, String selectionSpec) throws UIPublicAnnotationException, MethodAmbiguityException {
        // Matched against a signature declared with only an Object return class; the resolved
        // accessor's getType then drives the other lookups in get.
        return getAccessor(field, "selection", selectionSpec, selectionSignature);
    }

    public static UICommandHandlerInfo get(Field field) throws UIPublicAnnotationException, MethodAmbiguityException {
        UICommandHandler handlerSpec = field.getAnnotation(UICommandHandler.class);
        if (handlerSpec == null) {
            return null;
        }
        Class<?> selectionType = null;
        // Resolved before the others because its type selects the signature set. A String
        // selection builds fresh variants with String in the selection slot, while no selection
        // picks the cached no-selection variants.
        ValueAccessor<?> getSelection = getSelectionAccessor(field, handlerSpec.selection());

        if (getSelection != null)
            selectionType = getSelection.getType();

        Class<?> commandType = field.getType();
        // The checkbox test runs first, so a field type to which both command classes are
        // assignable is handled as a checkbox.
        if (commandType.isAssignableFrom(UICheckBoxCommand.class)){
            // Checkbox state is resolved with get_PB_BOOL, the button-style signatures that have
            // no trailing boolean parameter.
            return new UICommandHandlerInfo(
                    field,
                    true,
                    getAccessor(field, "action", handlerSpec.action(), get_CB_VOID(selectionType)),
                    getSelection,
                    getAccessor(field, "checkboxState", handlerSpec.checkboxState(), get_PB_BOOL(selectionType)),
                    getAccessor(field, "icon", handlerSpec.icon(), get_CB_ICON(selectionType)),
                    getAccessor(field, "menuIcon", handlerSpec.menuIcon(), get_CB_ICON(selectionType)),
                    getAccessor(field, "toolBarIcon", handlerSpec.toolBarIcon(), get_CB_ICON(selectionType)),
                    getAccessor(field, "toolTip", handlerSpec.toolTip(), get_CB_STRING(selectionType)),
                    getAccessor(field, "enabled", handlerSpec.enabled(), get_CB_BOOL(selectionType))
            );
        } else if (commandType.isAssignableFrom(UIButtonCommand.class)){
            // Button handlers get no state accessor, and every other spec is matched with the
            // button signatures, which lack the trailing boolean.
            return new UICommandHandlerInfo(
                    field,
                    false,
                    getAccessor(field, "action", handlerSpec.action(), get_PB_VOID(selectionType)),
                    getSelection,
                    null,
                    getAccessor(field, "icon", handlerSpec.icon(), get_PB_ICON(selectionType)),
                    getAccessor(field, "menuIcon", handlerSpec.menuIcon(), get_PB_ICON(selectionType)),
                    getAccessor(field, "toolBarIcon", handlerSpec.toolBarIcon(), get_PB_ICON(selectionType)),
                    getAccessor(field, "toolTip", handlerSpec.toolTip(), get_PB_STRING(selectionType)),
                    getAccessor(field, "enabled", handlerSpec.enabled(), get_PB_BOOL(selectionType))
            );
        } else{
            // Field types that accept neither command class are rejected when the annotation is
            // read, not at first use.
            throw new UIPublicAnnotationException("@UICommandHandler is not applicable to", field, ": incompatible member type");
        }
    }


    // Begin signatures...
    private static final MethodVariants<Object> selectionSignature = new MethodVariants<Object>(Object.class);

    /**
     * The flags of each variant line up with the two parameter classes, command and selection; the
     * pair true,true is not among the variants.
     */
    private static final <T> MethodVariants<T> new_PB_SEL(Class<T> returnClass, Class<?> selectionClass){
        return new MethodVariants<T>(returnClass, new Class[] {UIButtonCommand.class, selectionClass})
                .variant(false, true)
                .variant(true, false)
                .variant(false, false);
    }

    /**
     * The selection slot holds null, and the single variant leaves both flags false.
     */
    private static final <T> MethodVariants<T> new_PB_NO_SEL(Class<T> returnClass){
        return new MethodVariants<T>(returnClass, new Class[] {UIButtonCommand.class, null})
                .variant(false, false);
    }

    private static final <T> MethodVariants<T> new_CB_SEL(Class<T> returnClass, Class<?> selectionClass){
        // Adds a trailing boolean slot for the checkbox state; the eight variants cover every
        // combination of the three flags, starting with all three set.
        return new MethodVariants<T>(returnClass, new Class[] {UIButtonCommand.class, selectionClass, boolean.class})
                .variant(true, true, true)
                .variant(false, true, true)
                .variant(true, false, true)
                .variant(false, false, true)
                .variant(true, true, false)
                .variant(false, true, false)
                .variant(true, false, false)
                .variant(false, false, false);
    }

    private static final <T> MethodVariants<T> new_CB_NO_SEL(Class<T> returnClass){
        // The four variants cover every combination of the command and boolean flags, while the
        // null selection slot stays unflagged.
        return new MethodVariants<T>(returnClass, new Class[] {UIButtonCommand.class, null, boolean.class})
                .variant(true, false, true)
                .variant(false, false, true)
                .variant(true, false, false)
                .variant(false, false, false);
    }
    //---------------------------------------------------------------------------------
    private static final MethodVariants<Void> PB_VOID_NO_SEL = new_PB_NO_SEL(Void.class);
    /**
     * The null and Object selection cases reuse these cached instances; any other selection type
     * builds a new set on each call.
     */
    private static final MethodVariants<Void> PB_VOID_SEL = new_PB_SEL(Void.class, Object.class);

    /**
     * Example: a null selection type gives PB_VOID_NO_SEL, Object gives PB_VOID_SEL, and String
     * gives a new set with String in the selection slot. The get_ helpers below follow the same
     * three cases.
     */
    private static final MethodVariants<Void> get_PB_VOID(Class<?> selectionClass){
        if (selectionClass == null){
            return PB_VOID_NO_SEL;
        }
        else if (selectionClass.equals(Object.class)){
            return PB_VOID_SEL;
        }
        else{
            return new_PB_SEL(Void.class, selectionClass);
        }
    }
    //---------------------------------------------------------------------------------
    private static final MethodVariants<Void> CB_VOID_NO_SEL = new_CB_NO_SEL(Void.class);
    private static final MethodVariants<Void> CB_VOID_SEL = new_CB_SEL(Void.class, Object.class);

    /**
     * Same three-way choice as get_PB_VOID, over the checkbox signatures with the trailing
     * boolean.
     */
    private static final MethodVariants<Void> get_CB_VOID(Class<?> selectionClass){
        if (selectionClass == null){
            return CB_VOID_NO_SEL;
        }
        else if (selectionClass.equals(Object.class)){
            return CB_VOID_SEL;
        }
        else{
            return new_CB_SEL(Void.class, selectionClass);
        }
    }
    //---------------------------------------------------------------------------------
    private static final MethodVariants<Icon> PB_ICON_NO_SEL = new_PB_NO_SEL(Icon.class);
    private static final MethodVariants<Icon> PB_ICON_SEL = new_PB_SEL(Icon.class, Object.class);

    private static final MethodVariants<Icon> get_PB_ICON(Class<?> selectionClass){
        if (selectionClass == null){
            return PB_ICON_NO_SEL;
        }
        else if (selectionClass.equals(Object.class)){
            return PB_ICON_SEL;
        }
        else{
            return new_PB_SEL(Icon.class, selectionClass);
        }
    }
    //---------------------------------------------------------------------------------
    private static final MethodVariants<Icon> CB_ICON_NO_SEL = new_CB_NO_SEL(Icon.class);
    private static final MethodVariants<Icon> CB_ICON_SEL = new_CB_SEL(Icon.class, Object.class);

    private static final MethodVariants<Icon> get_CB_ICON(Class<?> selectionClass){
        if (selectionClass == null){
            return CB_ICON_NO_SEL;
        }
        else if (selectionClass.equals(Object.class)){
            return CB_ICON_SEL;
        }
        else{
            return new_CB_SEL(Icon.class, selectionClass);
        }
    }
    //---------------------------------------------------------------------------------
    private static final MethodVariants<String> PB_STRING_NO_SEL = new_PB_NO_SEL(String.class);
    private static final MethodVariants<String> PB_STRING_SEL = new_PB_SEL(String.class, Object.class);

    private static final MethodVariants<String> get_PB_STRING(Class<?> selectionClass){
        if (selectionClass == null){
            return PB_STRING_NO_SEL;
        }
        else if (selectionClass.equals(Object.class)){
            return PB_STRING_SEL;
        }
        else{
            return new_PB_SEL(String.class, selectionClass);
        }
    }
    //---------------------------------------------------------------------------------
    private static final MethodVariants<String> CB_STRING_NO_SEL = new_CB_NO_SEL(String.class);
    private static final MethodVariants<String> CB_STRING_SEL = new_CB_SEL(String.class, Object.class);

    private static final MethodVariants<String> get_CB_STRING(Class<?> selectionClass){
        if (selectionClass == null){
            return CB_STRING_NO_SEL;
        }
        else if (selectionClass.equals(Object.class)){
            return CB_STRING_SEL;
        }
        else{
            return new_CB_SEL(String.class, selectionClass);
        }
    }
    //---------------------------------------------------------------------------------
    private static final MethodVariants<Boolean>  PB_BOOL_NO_SEL = new_PB_NO_SEL(Boolean.class);
    private static final MethodVariants<Boolean> PB_BOOL_SEL = new_PB_SEL(Boolean.class, Object.class);

    /**
     * Used for checkbox state as well as button enablement, so state callbacks never receive the
     * boolean argument.
     */
    private static final MethodVariants<Boolean> get_PB_BOOL(Class<?> selectionClass){
        if (selectionClass == null){
            return PB_BOOL_NO_SEL;
        }
        else if (selectionClass.equals(Object.class)){
            return PB_BOOL_SEL;
        }
        else{
            return new_PB_SEL(Boolean.class, selectionClass);
        }
    }
    //---------------------------------------------------------------------------------
    private static final MethodVariants<Boolean> CB_BOOL_NO_SEL = new_CB_NO_SEL(Boolean.class);
    private static final MethodVariants<Boolean> CB_BOOL_SEL = new_CB_SEL(Boolean.class, Object.class);

    /**
     * Enablement for checkboxes, whose callback does receive the current state through isEnabled.
     */
    private static final MethodVariants<Boolean> get_CB_BOOL(Class<?> selectionClass){
        if (selectionClass == null){
            return CB_BOOL_NO_SEL;
        }
        else if (selectionClass.equals(Object.class)){
            return CB_BOOL_SEL;
        }
        else{
            return new_CB_SEL(Boolean.class, selectionClass);
        }
    }

    /**
     * The holder must already carry a non-null command in this field, so whatever fills it has to
     * run first. The new target wraps this info and is registered on the holder together with the
     * command.
     */
    public void initialize(UICommand.Holder commandHolder) throws UIPublicAnnotationException {
        try {
            // Field.get throws IllegalArgumentException when the holder is not an instance of the
            // field's declaring class; that error and access errors are rethrown with their
            // message.
            UICommand command = (UICommand) field.get(commandHolder);
            if (command == null) {
                throw new UIPublicAnnotationException("Cannot initialize @UICommandHandler for", field, ": null UICommand");
            }
            if (isCheckBox) {
                commandHolder.addCommand(command, new UICheckBoxTarget(command, commandHolder, this));
            } else {
                commandHolder.addCommand(command, new UIButtonTarget(command, commandHolder, this));
            }
        } catch (IllegalArgumentException e) {
            throw new UIPublicAnnotationException("Error while initializing @UICommandHandler for", field, e.getMessage());
        } catch (IllegalAccessException e) {
            throw new UIPublicAnnotationException("Error while initializing @UICommandHandler for", field, e.getMessage());
        }
    }
}
