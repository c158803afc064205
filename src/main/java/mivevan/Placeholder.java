/*
 * Empty class with no members and no behaviour.
 */
package mivevan;

public class Placeholder {
}
