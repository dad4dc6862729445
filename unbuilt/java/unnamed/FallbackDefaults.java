/*
 * A subclass of LambdaBase that adds no members of its own.
 */
package unnamed;

public final class FallbackDefaults extends LambdaBase {}
