/*
 * Static helpers that add, show, hide, detach and remove child fragments through a FragmentHost's
 * fragment manager, keeping the host's fragment set in step. Fragments are tagged with their class
 * name, so a lookup by class name finds an instance that was already added or restored.
 * showFragment uses the set to choose between a first add and a plain show. Every transaction is
 * committed with commitAllowingStateLoss, which does not throw after state is saved, although the
 * change can be lost if that state is restored.
 */
package com.brivinor.lib.basex.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Set;

import app.log.Logger2;

public final class FragmentHelper {
    public static void attachFragment(FragmentHost host, int id, Fragment fragment) {
        FragmentManager fragmentManager = host.getKenFragmentManager();
        // A fragment already under this class-name tag wins: it is recorded in the set, and the
        // passed instance is neither added nor kept.
        Fragment findFragment = fragmentManager.findFragmentByTag(fragment.getClass().getName());
        Set<Fragment> fragments = host.getFragments();
        if (findFragment != null) {
            fragments.add(findFragment);
            return;
        }

        fragments.add(fragment);
        // The commit schedules the transaction rather than running it, so findFragmentByTag sees
        // this fragment only once the transaction has executed.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(
                id,
                fragment,
                fragment.getClass().getName());
        transaction.commitAllowingStateLoss();
    }

    public static void detachFragment(FragmentHost host,Fragment fragment) {
        if (fragment == null) {
            return;
        }
        // The set is left as it is, so a later showFragment takes the show branch and re-attaches
        // this fragment.
        FragmentTransaction transaction = host.getKenFragmentManager().beginTransaction();
        transaction.detach(fragment);
        transaction.commitAllowingStateLoss();
    }


    public static void showFragment(FragmentHost host, int id, Fragment fragment) {
        FragmentManager fragmentManager = host.getKenFragmentManager();
        // The instance already in the manager under this class name replaces the argument, so
        // showing a fresh instance of an already added class shows the old one.
        Fragment findFragment = fragmentManager.findFragmentByTag(fragment.getClass().getName());
        if (findFragment != null) {
            host.getFragments().add(findFragment);
            fragment = findFragment;
        }
        // Example: the first showFragment of A adds it through host.addFragment, which records it
        // in the set. The next call finds A in the set and only shows it, attaching it first if
        // detachFragment had detached it.
        if (!host.getFragments().contains(fragment)) {
            host.addFragment(id, fragment);
            Logger2.logObjects("addFragment ", fragment);
        } else {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (fragment.isDetached()) {
                transaction.attach(fragment);
            }
            transaction.show(fragment);
            transaction.commitAllowingStateLoss();
            Logger2.logObjects("showFragment ", fragment);
        }
    }


    public static void removeFragment(FragmentHost host,Fragment fragment) {
        if (fragment == null) {
            return;
        }
        // Dropping it from the set makes a later showFragment add it again instead of just showing
        // it.
        host.getFragments().remove(fragment);
        FragmentTransaction transaction = host.getKenFragmentManager().beginTransaction();
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
    }

    public static void addFragment(FragmentHost host, int id, Fragment fragment) {
        attachFragment(host, id, fragment);
    }

    /**
     * Hides the fragment but keeps it added, so a later showFragment shows it again.
     */
    public static void hideFragment(FragmentHost host, Fragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = host.getKenFragmentManager().beginTransaction();
        transaction.hide(fragment);
        transaction.commitAllowingStateLoss();
    }
}
