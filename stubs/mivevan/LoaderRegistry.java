/* Stand-in for the support library's loader manager, used only as a field type in FragmentNonConfig: no members. */
package mivevan;

public class LoaderRegistry {
}
