/*
 * Comparator over MyAnswersModel entries for the collected answers fragment; compare casts both
 * arguments and passes them to compareAnswers, which decides the result.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.MyAnswersModel;

import java.util.Comparator;

class CollectAnswerComparator implements Comparator
{
    final MyCollectAnswerFragment fragment;

    CollectAnswerComparator(MyCollectAnswerFragment tg)
    {
        fragment = tg;
    }

    public int compare(Object arg0, Object arg1)
    {
        // Raw Comparator: an element that is not a MyAnswersModel makes this cast throw
        // ClassCastException.
        MyAnswersModel o1 = (MyAnswersModel) arg0;
        MyAnswersModel o2 = (MyAnswersModel) arg1;
        return compareAnswers(o1, o2);

    }

    // 所有项视为相等，保持原有顺序
    public int compareAnswers(MyAnswersModel order0, MyAnswersModel order1)
    {
        int ret = 0;
        return ret;
    }
}
