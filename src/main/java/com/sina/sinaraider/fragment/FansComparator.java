/*
 * Orders fan records for the page query in loadFansFromDb; compareFans returns 0 for every pair,
 * so all records compare as equal.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.MyFansModel;

import java.util.Comparator;

class FansComparator implements Comparator<MyFansModel> { 
    final MyFansFragment fragment;
    
    FansComparator(MyFansFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public int compare(MyFansModel model1, MyFansModel model2) {
        return compareFans(model1, model2);
    }

    public int compareFans(MyFansModel model1, MyFansModel model2) {
        int return_value = 0;  
        return return_value;
    }
}
