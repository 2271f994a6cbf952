/*
 * What a callable reference such as u_2 points at: a class (ClassReflection) or a lambda
 * (LambdaReflection). u_2 compares and hashes these.
 */
package runtime;

public interface ReflectionTarget {
}
