/*
 * Toggles one collection row's selection: it flips the row's entry in checkedFlags, adds or
 * removes its absId in checkedIds, then relabels the delete button.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.fragment.CollectionFragment.CollectionAdapter;

class ItemCheckListener implements android.view.View.OnClickListener {
			final CollectionAdapter adapter;
			final int position;
			ItemCheckListener(CollectionAdapter adapter, int position) {
				this.adapter = adapter;
				this.position = position;
			}

			@Override
            public void onClick(View v) {
				// position indexes both checkedFlags and items, so both must still have an entry
				// for it.
				if (adapter.owner.checkedFlags.get(position)) {
					adapter.owner.checkedFlags.set(position, false);
					adapter.owner.checkedIds.remove(adapter.owner.items.get(position).getAbsId());
				} else {
					adapter.owner.checkedFlags.set(position, true);
					adapter.owner.checkedIds.add(adapter.owner.items.get(position).getAbsId());
				}
				
				if (adapter.owner.countChecked() > 0) {
					// The count appears in the label, e.g. two checked rows give "删除 （2）"; with
					// none checked the plain label comes back.
					adapter.owner.deleteItemButton.setText("删除" + " （" + adapter.owner.countChecked() + "）");
				} else {
					adapter.owner.deleteItemButton.setText("删除");
				}
			}

}
