/*
 * Wraps a Java Class and answers Kotlin-style questions about it: its qualified and simple names,
 * instance checks, equality and hashing. The names come from KotlinTypeNames when that lookup
 * knows the JVM name; otherwise the Java names are used, with special handling for arrays and
 * local classes. Instance checks on the function interfaces Func0 to Func22 go through an arity
 * table built once in the static initializer. Equality and hashing both go through
 * JvmBridge.javaObjectType, so the two agree.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public final class ClassReference implements ClassHandle {
    public final Class jClass;

    /**
     * Fails with a NullPointerException if jClass is null.
     */
    public ClassReference(Class jClass) {
        jClass.getClass();
        this.jClass = jClass;
    }

    @Override
    public Class getJClass() {
        return jClass;
    }

    /**
     * Anonymous and local classes have no qualified name and give null. For a non-array class, the
     * mapped name is used when there is one, else the canonical name. For an array of primitives,
     * the mapped component name gets "Array" appended. Any other array gives "kotlin.Array".
     */
    @Override
    public String getQualifiedName() {
        Class cls = jClass;
        cls.getClass();
        if (cls.isAnonymousClass() || cls.isLocalClass()) {
            return null;
        }
        if (!cls.isArray()) {
            String name = KotlinTypeNames.qualifiedName(cls.getName());
            return name == null ? cls.getCanonicalName() : name;
        }
        Class<?> componentType = cls.getComponentType();
        String stringConcat = null;
        if (componentType.isPrimitive()) {
            String componentName = KotlinTypeNames.qualifiedName(componentType.getName());
            if (componentName != null) {
                stringConcat = componentName.concat("Array");
            }
        }
        return stringConcat == null ? "kotlin.Array" : stringConcat;
    }

    /**
     * Anonymous classes give null. For a local class, the prefix up to and including the enclosing
     * method's or constructor's name plus "$" is removed. For example, "run$Helper" inside method
     * run gives "Helper". A local class with neither enclosing member keeps the text after its
     * last '$'.
     */
    @Override
    public String getSimpleName() {
        Class cls = jClass;
        cls.getClass();
        if (cls.isAnonymousClass()) {
            return null;
        }
        if (cls.isLocalClass()) {
            String simpleName = cls.getSimpleName();
            Method enclosingMethod = cls.getEnclosingMethod();
            if (enclosingMethod != null) {
                return StringUtils.substringAfter(simpleName, enclosingMethod.getName() + "$", simpleName);
            }
            Constructor<?> enclosingConstructor = cls.getEnclosingConstructor();
            if (enclosingConstructor != null) {
                return StringUtils.substringAfter(simpleName, enclosingConstructor.getName() + "$", simpleName);
            }
            int i = StringUtils.lastIndexOf(simpleName, '$', 0, 6);
            return i != -1 ? simpleName.substring(i + 1, simpleName.length()) : simpleName;
        }
        if (!cls.isArray()) {
            String name = KotlinTypeNames.simpleName(cls.getName());
            return name == null ? cls.getSimpleName() : name;
        }
        Class<?> componentType = cls.getComponentType();
        String stringConcat = null;
        if (componentType.isPrimitive()) {
            String componentName = KotlinTypeNames.simpleName(componentType.getName());
            if (componentName != null) {
                stringConcat = componentName.concat("Array");
            }
        }
        return stringConcat == null ? "Array" : stringConcat;
    }

    /**
     * A class found in kotlinClassIndex is checked by arity, so Func2 matches objects that are
     * functions of arity 2. A primitive class is first passed through javaObjectType, because
     * Class.isInstance on a primitive class returns false for every object.
     */
    @Override
    public boolean isInstance2(Object obj) {
        Class cls = jClass;
        cls.getClass();
        Map map = kotlinClassIndex;
        map.getClass();
        Integer num = (Integer) map.get(cls);
        if (num != null) {
            return JvmBridge.isFunctionOfArity(num.intValue(), obj);
        }
        return (cls.isPrimitive() ? JvmBridge.javaObjectType(Reflections.classHandle(cls)) : cls).isInstance(obj);
    }

    /**
     * Compares the types after javaObjectType, and hashCode uses the same mapping, so equal
     * references always share a hash.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof ClassReference) && JvmBridge.javaObjectType(this).equals(JvmBridge.javaObjectType((ClassReference) obj));
    }

    @Override
    public int hashCode() {
        return JvmBridge.javaObjectType(this).hashCode();
    }

    @Override
    public String toString() {
        return jClass.toString() + " (Kotlin reflection is not available)";
    }

    // Maps each function interface to its arity.
    public static final Map kotlinClassIndex;

    static {
        // Each class is paired with its position in this list, so the order of the list defines
        // the arity: Func3 sits at index 3 and gets 3.
        Iterable<Class> functionClasses = ListUtils.listOf(new Class[]{Func0.class, Func1.class, Func2.class, Func3.class, Func4.class, Func5.class, Func6.class, Func7.class, Func8.class, Func9.class, Func10.class, Func11.class, Func12.class, Func13.class, Func14.class, Func15.class, Func16.class, Func17.class, Func18.class, Func19.class, Func20.class, Func21.class, Func22.class});
        ArrayList arrayList = new ArrayList(IterableUtils.sizeOrDefault(functionClasses, 10));
        int i = 0;
        for (Class cls : functionClasses) {
            int next = i + 1;
            // Guards against the index counter overflowing int before a pair is added.
            if (i < 0) {
                ListUtils.throwIndexOverflow();
                throw null;
            }
            Integer arity = i;
            arrayList.add(new ValuePair(cls, arity));
            i = next;
        }
        kotlinClassIndex = StdUtils.toMap(arrayList);
    }
}
