/*
 * Contract for pages that keep a fragment set, expose a FragmentManager, and attach fragments to
 * containers.
 */
package com.brivinor.lib.basex.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Set;

public interface FragmentHost {

    Set<Fragment> getFragments();

    FragmentManager getKenFragmentManager();

    void addFragment(int resId, Fragment fragment);

}
