/*
 * Runnable that puts the home list into its refreshing state from code, as though the user had
 * pulled it.
 */
package com.sina.sinaraider.fragment;

class  HomeRefreshStarter implements Runnable
{

    final RaidersHomeFragment fragment;

    HomeRefreshStarter(RaidersHomeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.pullToRefreshList.setRefreshing();
    }

}
