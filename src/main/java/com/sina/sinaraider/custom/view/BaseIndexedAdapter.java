/*
 * Wraps a list adapter and puts a section header row before each run of consecutive source items
 * whose toString() text is the same, so the list shows grouped rows with pinnable headers.
 * rebuildSections walks the source once and fills two maps keyed by the combined position: header
 * titles and source positions. The other methods look a combined position up in these maps and
 * either answer for a header themselves or forward to the source with the translated position. An
 * observer registered on the source reruns the rebuild whenever the source changes or is
 * invalidated.
 */
package com.sina.sinaraider.custom.view;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.sina.sinaraider.support.R;

import java.util.HashMap;
import java.util.Map;

public class BaseIndexedAdapter
        extends BaseAdapter
        implements AdapterView.OnItemClickListener, ListAdapter,
        PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Source adapter being grouped; the toString() text of each of its items is that item's
     * section title.
     */
    protected ListAdapter adapter;
    /**
     * One more than the source's view type count, so source types keep 0..n-1 and headers take
     * type n, which is sectionViewType - 1.
     */
    protected int sectionViewType;
    protected LayoutInflater inflater;
    protected Map<Integer, String> sectionTitles; //标志index和section标题对应
    protected Map<Integer, Integer> sourcePositions; //真正数据列表与标题之间的映射
    protected Map<View, String> viewTitles; //显示部分的views
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Registered on the source in the constructor so the maps follow every source change;
     * registerDataSetObserver keeps it registered.
     */
    private final DataSetObserver dataSetObserver = new AdapterDataObserver(this);

    public BaseIndexedAdapter(LayoutInflater inflater, ListAdapter adapter) {
        this.adapter = adapter;
        this.inflater = inflater;
        sectionTitles = new HashMap<Integer, String>();
        sourcePositions = new HashMap<Integer, Integer>();
        viewTitles = new HashMap<View, String>();
        adapter.registerDataSetObserver(dataSetObserver);

        // Builds the maps up front so getCount and lookups are valid before the list asks for
        // anything.
        rebuildSections();
    }

    /**
     * text1,text2都是null,则返回true
     * 否则返回两者是否相等
     */
    protected boolean sameText(String text1, String text2) {
        return text1 == null ? text2 == null : text1.equals(text2);
    }

    /**
     * Example with source titles A, A, B: a header goes at 0 and the items at 1 and 2, then a
     * header for B at 3 and the item at 4. The result is sectionTitles {0:A, 3:B}, sourcePositions
     * {1:0, 2:1, 4:2} and a count of 5. A title that comes back after a different one gets a
     * second header, because only the previous title is compared.
     */
    protected synchronized void rebuildSections() {
        String lastTitle = null;
        sectionTitles.clear();
        sourcePositions.clear();
        // Recomputed on each rebuild, since the source may report a different type count after its
        // data changes.
        sectionViewType = adapter.getViewTypeCount() + 1;
        int realIndex = 0;

        for (int position = 0, count = adapter.getCount(); position < count; position++, realIndex++) {
            // Every source item must be non-null, because its text is the grouping key.
            String title = adapter.getItem(position).toString();
            if (!sameText(lastTitle, title)) {
                sectionTitles.put(realIndex, title);
                // The header takes this combined slot, so the item is shifted one slot further
                // down.
                realIndex++;
                lastTitle = title;
            }

            sourcePositions.put(realIndex, position);
        }
    }

    @Override
    public synchronized int getCount() {
        // Headers plus source items; every combined position is a key in exactly one of the two
        // maps.
        return sectionTitles.size() + sourcePositions.size();
    }

    @Override
    public synchronized Object getItem(int position) {
        if (isSectionPosition(position)) {
            return sectionTitles.get(position);
        } else {
            // The position must lie within getCount(); any other position has no entry, and
            // unboxing the missing mapping fails.
            Integer wrapped = getWrappedPosition(position);
            return adapter.getItem(wrapped);
        }
    }

    public synchronized boolean isSectionPosition(int position) {
        return sectionTitles.containsKey(position);
    }

    public synchronized String getSectionTitle(int position) {
        return isSectionPosition(position) ? sectionTitles.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Header ids come from the title's hash, so headers with equal titles share an id.
        return isSectionPosition(position)
                ? sectionTitles.get(position).hashCode()
                : adapter.getItemId(getWrappedPosition(position));
    }

    protected Integer getWrappedPosition(int position) {
        return sourcePositions.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionPosition(position)
                ? sectionViewType - 1
                : adapter.getItemViewType(getWrappedPosition(position));
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == sectionViewType - 1;
    }

    private View getSectionView(int position, View convertView, String title) {
        // ListView only recycles views of the same view type, so a non-null convertView here is an
        // earlier header view.
        convertView = convertView == null ? createSectionView() : convertView;
        bindSectionView(position, title, convertView);
        bindViewTitle(title, convertView);
        return convertView;
    }

    protected void bindSectionView(int position, String title, View view) {
        ((TextView) view.findViewById(R.id.listTextView))
                .setText(title);
    }

    /**
     * section的每个视图要绑定标题
     */
    protected synchronized void bindViewTitle(String title, View view) {
        if (viewTitles.containsKey(view)) {
            viewTitles.remove(view);
        }
        viewTitles.put(view, title);
    }

    protected View createSectionView() {
        // Inflated without a parent, so the layout's root layout params are not applied.
        return inflater.inflate(R.layout.section_view, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return isSectionPosition(position)
                ? getSectionView(position, convertView, sectionTitles.get(position))
                : adapter.getView(getWrappedPosition(position), convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        return sectionViewType;
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Unregistering first moves the internal observer behind the caller's observer when it is
        // registered again below. Observable throws IllegalStateException when an observer is
        // already registered or was never registered, and those exceptions are swallowed here.
        try {
            adapter.unregisterDataSetObserver(dataSetObserver);
        } catch (Exception ex) {
            // ignore it
        }
        try {
            adapter.registerDataSetObserver(observer);
        } catch (Exception ex) {
            // ignore it
        }
        try {
            adapter.registerDataSetObserver(dataSetObserver);
        } catch (Exception ex) {
            // ignore it
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        try {
            // Only the caller's observer is removed from the source; the internal observer stays,
            // so the maps keep updating.
            adapter.unregisterDataSetObserver(observer);
        } catch (Exception ex) {
            // ignore it
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers report as enabled so their clicks reach onItemClick and onSectionClick.
        return isSectionPosition(position) ? true : adapter.isEnabled(getWrappedPosition(position));
    }

    /**
     * Hook for subclasses to react to a header tap; the base version ignores it.
     */
    protected void onSectionClick(String title) {
        //do nothing
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (isSectionPosition(position)) {
            String sectionTitle = getSectionTitle(position);
            onSectionClick(sectionTitle);
        } else if (itemClickListener != null) {
            // The position is translated to the source index, while the row id is passed through
            // unchanged.
            itemClickListener.onItemClick(adapterView, view, getWrappedPosition(position), id);
        }
    }
}
