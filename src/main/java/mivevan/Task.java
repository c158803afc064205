/*
 * Single-method interface for a unit of work that is run by calling execute.
 */
package mivevan;

public interface Task {
    void execute();
}
