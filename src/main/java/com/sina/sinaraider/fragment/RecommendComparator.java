/*
 * Supplies the comparator that loadFromDb passes to the cache query. compareModels reports every
 * pair as equal, and the fragment field is never read.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.QAListRecommendModel;

import java.util.Comparator;

class RecommendComparator implements Comparator<QAListRecommendModel> {
    final QaRecommendTabFragment fragment;

    RecommendComparator(QaRecommendTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(QAListRecommendModel o1, QAListRecommendModel o2) {
        return compareModels(o1, o2);
    }
    
    public int compareModels(QAListRecommendModel model1, QAListRecommendModel model2) {
        return 0;
    }
};
