/*
 * Toggles one row's selection in the collection list. It flips the Boolean at the row's position
 * in the fragment's checkedStates and adds or removes that row's id in selectedIds. It then
 * relabels the delete button with the new checked count.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

class CheckBoxClickListener implements android.view.View.OnClickListener {

    final RaiderCollectionFragment.CollectionAdapter adapter;
    final int position;

    CheckBoxClickListener(RaiderCollectionFragment.CollectionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

	@Override
	public void onClick(View v) {
        // checkedStates and items are both indexed by the adapter position, so each must hold an
        // entry for this row. When the count drops to zero, the label falls back to the bare
        // delete text.
        if (adapter.fragment.checkedStates.get(position)) {
            adapter.fragment.checkedStates.set(position, false);
            adapter.fragment.selectedIds.remove(adapter.fragment.items.get(position).getAbsId());
        } else {
            adapter.fragment.checkedStates.set(position, true);
            adapter.fragment.selectedIds.add(adapter.fragment.items.get(position).getAbsId());
        }
        if (adapter.fragment.getCheckedCount() > 0) {
            adapter.fragment.deleteItemText.setText("删除 （" + adapter.fragment.getCheckedCount() + "）");
        }else {
            adapter.fragment.deleteItemText.setText("删除");
        }
	}

}
