/*
 * Shows search history as a list inside the search fragment, which is its parent fragment. The
 * parent hands it a record list through setRecords and then calls refreshList, and the handler
 * builds a new adapter on the list. The adapter shows a delete-all header and then one row per
 * record. Each row is wired to delete or replay its record, and those listeners work on this
 * fragment's records, handler and parent.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.sinaraider.custom.view.CustomAlertDialog.AlertDialogBuilder;
import com.sina.sinaraider.requestmodel.SearchHistoryModel;
import com.sina.sinaraider.support.R;

import java.util.ArrayList;
import java.util.List;

public final class SearchHistoryFragment
        extends BaseFragment {
    ListView listView;
    /**
     * Set in onCreate from getParentFragment, so this fragment must be added as a child of a
     * SearchFragment or the cast throws.
     */
    SearchFragment parent;
    HistoryAdapter adapter;
    /**
     * Replaced as a whole by setRecords; the delete listeners also change it, on the handler's
     * thread.
     */
    List<SearchHistoryModel> records = new ArrayList();
    AlertDialogBuilder clearDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        View view;
        if (!needCreateView()) {
            view = this.rootView;
        } else {
            this.rootView = inflater.inflate(R.layout.search_history_fragment, paramViewGroup, false);
            initList();
            view = rootView;
        }
        return view;
    }

    private void initList() {
        this.listView = ((ListView) this.rootView.findViewById(R.id.search_record_list));
        this.listView.setOnScrollListener(new HideKeyboardOnScrollListener(this));
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.parent = ((SearchFragment) getParentFragment());
    }

    /**
     * Uses the looper of the thread that constructs the fragment; refreshList and the delete
     * listeners send messages 0 and 1 to it.
     */
    public Handler handler = new HistoryHandler(this);

    public void setRecords(List<SearchHistoryModel> paramList) {
        this.records = paramList;
    }

    public void refreshList() {
        // Message 0 creates a new adapter rather than notifying the old one.
        this.handler.sendEmptyMessage(0);
    }

    class HistoryAdapter extends BaseAdapter {
        final SearchHistoryFragment fragment = SearchHistoryFragment.this;

        HistoryAdapter() {
        }

        // One extra row for the "delete all" header at position 0.
        @Override
        public int getCount() {
            // An empty list gives zero rows, so the header is hidden too; with 3 records the count
            // is 4.
            if (SearchHistoryFragment.this.records.size() == 0) {
                return 0;
            }

            int recordsCount = SearchHistoryFragment.this.records.size();
            int resultCount = recordsCount + 1;
            return resultCount;
        }

        @Override
        public Object getItem(int paramInt) {
            int index = paramInt + 1;
            SearchHistoryModel model = (SearchHistoryModel) SearchHistoryFragment.this.records.get(index);
            return model;
        }

        @Override
        public long getItemId(int paramInt) {
            return paramInt;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView;
            // The header is inflated fresh on every call and is never routed through the holder
            // path.
            if (position == 0)

            {
                rowView = LayoutInflater.from(SearchHistoryFragment.this.getActivity()).inflate(R.layout.search_history_list_header, null);
                ((TextView) rowView.findViewById(R.id.deleteAll)).setOnClickListener(new DeleteAllClickListener(this));

                return rowView;
            }
            // Rows below the header map to records shifted by one: position 1 shows records[0] and
            // position 3 shows records[2].
            final SearchHistoryModel model = (SearchHistoryModel) SearchHistoryFragment.this.records.get(position - 1);
            final HistoryItemHolder holder;
            if (convertView == null) {
                holder = new HistoryItemHolder();
                rowView = LayoutInflater.from(SearchHistoryFragment.this.getActivity()).inflate(R.layout.search_history_list_item, null);
                holder.nameText = ((TextView) rowView.findViewById(R.id.search_record_item_name));
                holder.deleteButton = ((ImageView) rowView.findViewById(R.id.delete));
                holder.divider = rowView.findViewById(R.id.divider);
                rowView.setTag(holder);
            } else {
                // A recycled view without a tag, such as an inflated header, is not reused, so a
                // header is never bound as a record row.
                if (convertView.getTag() == null) {
                    holder = new HistoryItemHolder();
                    rowView = LayoutInflater.from(SearchHistoryFragment.this.getActivity()).inflate(R.layout.search_history_list_item, null);
                    holder.nameText = ((TextView) rowView.findViewById(R.id.search_record_item_name));
                    holder.deleteButton = ((ImageView) rowView.findViewById(R.id.delete));
                    holder.divider = rowView.findViewById(R.id.divider);
                    rowView.setTag(holder);
                } else {
                    holder = (HistoryItemHolder) convertView.getTag();
                    rowView = convertView;
                }
            }


            // Only the first record row hides its divider; every later row sets it visible, which
            // also resets recycled rows.
            if (position == 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            holder.nameText.setText(model.getRecordName());
            // New listeners are set on every bind, so a recycled row acts on the record it now
            // shows, not the one it showed before.
            holder.deleteButton.setOnClickListener(new DeleteRecordClickListener(this, model));
            rowView.setOnClickListener(new HistoryItemClickListener(this, model));
            return rowView;
        }


        /**
         * Caches a record row's views in the row's tag, so rebinding skips findViewById.
         */
        class HistoryItemHolder {
            ImageView deleteButton;
            TextView nameText;
            View divider;


        }


    }
}
