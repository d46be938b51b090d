/*
 * Keeps fragments in an ordered list for a view pager: getItem returns the fragment at a position
 * and getCount reports the list size, so page order is insertion order.
 */
package app.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brivinor.lib.basex.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentPagerListAdapter<T extends BaseFragment> extends FragmentPagerAdapter {

    private List<T> items;
    public FragmentPagerListAdapter(FragmentManager fm) {
        super(fm, 1);
        items = new ArrayList<>();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * Does not notify the pager, so fragments should be added before it first reads getCount.
     */
    public void add(T item) { items.add(item); }

    @Override
    public int getCount() {
        return items.size();
    }

}
