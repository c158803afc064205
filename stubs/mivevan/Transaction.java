/* Stand-in for the support library's fragment transaction, the type FragmentManager.beginTransaction() returns and FragmentStackManager's back stack holds: no members. */
package mivevan;

public class Transaction {
}
