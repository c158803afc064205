/*
 * Bare container with no logic, holding added fragments, string-keyed loader and extras maps, and
 * two untyped objects.
 */
package mivevan;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

public final class FragmentNonConfig {
    public ArrayList<Fragment> addedFragments;
    public CompactArrayMap<String, LoaderRegistry> loaders;
    public CompactArrayMap<String, Object> extras;
    public Object savedState;
    public Object retainedInstance;
}
