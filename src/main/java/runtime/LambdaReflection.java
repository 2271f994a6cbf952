/*
 * A reflection target for a lambda, which has no class to compare; only the same instance is equal.
 */
package runtime;

public final class LambdaReflection implements ReflectionTarget {
}
