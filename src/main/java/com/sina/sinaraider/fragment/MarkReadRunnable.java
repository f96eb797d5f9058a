package com.sina.sinaraider.fragment;

import com.sina.engine.base.db4o.Db4oHelper;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.returnmodel.NewsDetaiComeListModel;
import com.sina.sinaraider.returnmodel.RaiderItemModel;

class MarkReadRunnable implements Runnable {
	final RaiderDetailFragment owner;

	MarkReadRunnable(RaiderDetailFragment fragment) {
		owner = fragment;
	}

	@Override
	public void run() {
		// The index is checked against newsList bounds because findNewsIndex may return a negative
		// or out-of-range value.
		int markIndex = owner.findNewsIndex();
		if (markIndex >= 0 && markIndex <= owner.newsList.size() - 1) {
			NewsDetaiComeListModel detail = owner.newsList.get(markIndex);
			if (detail != null) {
				Db4oHelper db = new Db4oHelper(
						DBConstant.RAIDER_LIST_READED_DB_NAME.getPath()).open();
				String theId = detail.getAbsId();
				RaiderItemModel mark = new RaiderItemModel();
				mark.setAbsId(theId);
				// The database is closed in finally even if save throws. The id is added to
				// readNewsIds only after a save that did not throw.
				try {
					db.saveOrUpdate(mark,
							new ReadRecordMatcher(this, theId),
							RaiderItemModel.class.getName());
				} finally {
					db.close();
				}

				owner.readNewsIds.add(theId);
			}
		}
	}
}
