/*
 * Collects the UI annotations of one class into reusable metadata and applies it to instances of
 * that class. The constructor scans the class's declared fields once for command handler, command
 * spec, image and list-table annotations, and also reads the class-level table spec and component
 * name. get caches the result per class in a shared registry. initialize then checks the object's
 * type, names it if it is an AWT Component, and hands it to each collected info object in a fixed
 * order: command specs, command handlers, images, field table specs, then the class table spec.
 */
package com.sm.javax.swingx.annotation;

import com.sm.javax.langx.annotation.Annotations;
import com.sm.javax.langx.reflect.MethodAmbiguityException;
import com.sm.javax.langx.reflect.ReflectionException;
import com.sm.javax.swingx.UICommand;

import java.awt.Component;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

class UIAnnotatedClass {
    /**
     * Created lazily and only touched inside the synchronized get, so lookups and insertions
     * cannot race.
     */
    private static HashMap<Class<?>,UIAnnotatedClass> registeredClasses = null;
    private final Class<?> annotatedClass;
    private String componentName = null;
    private ArrayList<UICommandSpecInfo> commandSpecs;
    private ArrayList<UICommandHandlerInfo> commandHandlers = null;
    private ArrayList<UIImageInfo> images = null;
    private ArrayList<UIListTableSpecInfo> tableSpecs = null;
    private UIListTableSpecInfo tableSpec = null;

    public UIAnnotatedClass(Class<?> annotatedClass) 
            throws UIPublicAnnotationException, MethodAmbiguityException {
        this.commandSpecs = new ArrayList<>();
        this.annotatedClass = annotatedClass;
        boolean isCommandHolder = UICommand.Holder.class.isAssignableFrom(annotatedClass);
        // getDeclaredFields returns only the fields declared on this exact class, so annotations
        // on superclass fields are not gathered here.
        for (Field fld: annotatedClass.getDeclaredFields()) {
            UICommandHandler commandHandler = fld.getAnnotation(UICommandHandler.class); 
            if (commandHandler != null) {
                // Handlers are accepted only on classes that implement UICommand.Holder; this is
                // what later makes the Holder cast in initialize valid.
                if (!isCommandHolder)
                    throw new UIPublicAnnotationException("Cannot use @UICommandHandler to annotate",fld,
                            ": class "+annotatedClass.getCanonicalName()+" does not implement UICommand.Holder");
                if (commandHandlers == null)
                    commandHandlers = new ArrayList<>();
                commandHandlers.add(UICommandHandlerInfo.get(fld));
            }
            
            UICommandSpec commandSpec = fld.getAnnotation(UICommandSpec.class);
            if (commandSpec != null) {
                if (commandSpecs == null)
                    commandSpecs = new ArrayList<>();
                commandSpecs.add(UICommandSpecInfo.get(fld));
            }
            
            UIImage imageSpec = fld.getAnnotation(UIImage.class);
            if (imageSpec != null) {
                // A null result from UIImageInfo.get is skipped, and reflection failures are
                // rethrown as the public annotation exception.
                try {
                    UIImageInfo imageInfo = UIImageInfo.get(fld, imageSpec);
                    if (imageInfo != null) {
                        if (images == null)
                            images = new ArrayList<>();
                        images.add(imageInfo);
                    }
                } catch (ReflectionException e) {
                    throw new UIPublicAnnotationException(e);
                }
            }

            UIListTableSpec tableSpec = fld.getAnnotation(UIListTableSpec.class);
            if (tableSpec != null) {
                if (tableSpecs == null)
                    tableSpecs = new ArrayList<>();
                tableSpecs.add(UIListTableSpecInfo.get(fld, tableSpec));
            }
        }
        
        UIListTableSpec tableSpec = annotatedClass.getAnnotation(UIListTableSpec.class);
        if (tableSpec != null) {
            this.tableSpec = UIListTableSpecInfo.get(annotatedClass, tableSpec);
            // The table spec's name is a first choice for the component name; a UIComponent
            // annotation, read afterwards, overrides it.
            componentName = tableSpec.name();
        }

        UIComponent componentInfo = annotatedClass.getAnnotation(UIComponent.class);
        if (componentInfo != null) {
            componentName = componentInfo.name();
        }
    }
    
    public static synchronized UIAnnotatedClass get(Class<?> clazz) 
            throws UIPublicAnnotationException, MethodAmbiguityException {
        if (registeredClasses == null)
            registeredClasses = new HashMap<>();
        UIAnnotatedClass ac = registeredClasses.get(clazz);
        if (ac == null) {
            // Only a fully built instance is cached; if the constructor throws, nothing is stored
            // and the next call tries again.
            registeredClasses.put(clazz, ac = new UIAnnotatedClass(clazz));
        }
        return ac;
    }
    
    public void initialize(Object uiObject) throws UIPublicAnnotationException {
        if (annotatedClass.isInstance(uiObject)) {
            if (uiObject instanceof Component) {
                String name = componentName;
                // An omitted name falls back to the simple class name of the runtime object, which
                // may be a subclass of annotatedClass.
                if (Annotations.isOmittedOrEmpty(name))
                    name = uiObject.getClass().getSimpleName();
                ((Component)uiObject).setName(name);
            }
            if (commandSpecs != null) {
                for (UICommandSpecInfo commandSpec: commandSpecs) {
                    commandSpec.initialize(uiObject);
                }
            }
            if (commandHandlers != null && commandHandlers.size() > 0) {
                // The cast holds because handlers exist only when annotatedClass implements
                // UICommand.Holder, and uiObject has passed the isInstance check above.
                UICommand.Holder commandHolder = (UICommand.Holder)uiObject;
                for (UICommandHandlerInfo commandHandler: commandHandlers) {
                    commandHandler.initialize(commandHolder);
                }
            }
            if (images != null) {
                for (UIImageInfo imageInfo: images) {
                    try {
                        imageInfo.initialize(uiObject);
                    } catch (ReflectionException e) {
                        throw new UIPublicAnnotationException(e);
                    }
                }
            }
            if (tableSpecs != null) {
                for (UIListTableSpecInfo tableSpec: tableSpecs) {
                    tableSpec.initialize(uiObject);
                }
            }
            if (tableSpec != null) {
                tableSpec.initialize(uiObject);
            }
        }
        else {
            // Objects of an unrelated type are rejected rather than being partly initialized.
            throw new UIPublicAnnotationException(
                    uiObject+"is not instance of "+annotatedClass.getCanonicalName());
        }
    }
}
