/*
 * Empty public class with no members, fields or behaviour.
 */
package app.core;

public class CoreBase {
}
