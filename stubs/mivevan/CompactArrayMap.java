/* Stand-in for the support library's compact array map, used only as a field type in FragmentNonConfig: a plain HashMap. */
package mivevan;

import java.util.HashMap;

public class CompactArrayMap<K, V> extends HashMap<K, V> {
}
