/*
 * Array of three framework attribute ids, in the order name, id, tag.
 */
package mivevan;

public class AttrIds {
    public static final int[] attrs = {
        android.R.attr.name,
        android.R.attr.id,
        android.R.attr.tag
    };
}
