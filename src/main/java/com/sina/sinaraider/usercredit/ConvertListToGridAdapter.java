package com.sina.sinaraider.usercredit;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Shows an item adapter in a ListView as a grid: each list row holds COLUMN items side by side.
 * The row and column spaces are also left at the list's edges. Changes of the item adapter
 * change the rows.
 */
public class ConvertListToGridAdapter extends BaseAdapter {

	public enum COLUMN {
		SIZE_2(2);

		final int count;

		COLUMN(int count) {
			this.count = count;
		}
	}

	private final Context context;
	private final int columns;
	private final ListAdapter itemAdapter;
	private int rowSpace;
	private int columnSpace;

	public ConvertListToGridAdapter(Context context, COLUMN column, ListAdapter itemAdapter) {
		this.context = context;
		this.columns = column.count;
		this.itemAdapter = itemAdapter;
		itemAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	public void setRowSpace(int rowSpace) {
		this.rowSpace = rowSpace;
	}

	public void setColumnSpace(int columnSpace) {
		this.columnSpace = columnSpace;
	}

	@Override
	public int getCount() {
		return (itemAdapter.getCount() + columns - 1) / columns;
	}

	@Override
	public Object getItem(int position) {
		return itemAdapter.getItem(position * columns);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
		if (row == null || row.getChildCount() != columns) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			for (int i = 0; i < columns; i++) {
				LinearLayout cell = new LinearLayout(context);
				row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}
		}
		row.setPadding(columnSpace, position == 0 ? rowSpace : 0, 0, rowSpace);
		for (int i = 0; i < columns; i++) {
			LinearLayout cell = (LinearLayout) row.getChildAt(i);
			((LinearLayout.LayoutParams) cell.getLayoutParams()).rightMargin = columnSpace;
			int item = position * columns + i;
			View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
			cell.removeAllViews();
			if (item < itemAdapter.getCount()) {
				cell.addView(itemAdapter.getView(item, old, cell));
				cell.setVisibility(View.VISIBLE);
			} else {
				cell.setVisibility(View.INVISIBLE);
			}
		}
		return row;
	}
}
