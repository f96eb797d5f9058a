/*
 * Relays change and invalidation notices from the wrapped source adapter to its BaseIndexedAdapter
 * owner, which then recomputes its header and item position maps.
 */
package com.sina.sinaraider.custom.view;

import android.database.DataSetObserver;

class AdapterDataObserver extends DataSetObserver {
    final BaseIndexedAdapter owner;

    AdapterDataObserver(BaseIndexedAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        owner.rebuildSections();
    }

    @Override
    public void onInvalidated() {
        super.onInvalidated();
        owner.rebuildSections();
    }
}
