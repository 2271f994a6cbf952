/*
 * A reflection target for a class; two are equal when their classes are.
 */
package runtime;

public final class ClassReflection implements ReflectionTarget {
    public final Class jClass;

    public ClassReflection(Class jClass) {
        this.jClass = jClass;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof ClassReflection && ((ClassReflection) obj).jClass.equals(jClass);
    }

    @Override
    public final int hashCode() {
        return jClass.hashCode();
    }
}
