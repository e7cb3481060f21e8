package strings;

/**
 * Package-private empty class with no members or behaviour.
 */
class StringExtensionsKt {
}
