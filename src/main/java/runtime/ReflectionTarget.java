/*
 * What a callable reference such as UpdateEnabledCallbacksReference points at: a class
 * (ClassReflection) or a lambda (LambdaReflection). UpdateEnabledCallbacksReference compares and
 * hashes these.
 */
package runtime;

public interface ReflectionTarget {
}
