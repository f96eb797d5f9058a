/*
 * Stand-in for the support library's PagerAdapter (android.support.v4.view), written for this
 * app, whose adapters override it under ProGuard names (b() getCount, a(Object) getItemPosition,
 * b(int) getPageTitle, a(ViewGroup, int) instantiateItem, a(ViewGroup, int, Object) destroyItem,
 * c() notifyDataSetChanged) and under plain ones, the older View-typed overloads among them.
 * Each pair calls its twin, so an adapter overrides either one; ViewPager calls the plain names.
 */
package android.support.v4.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    private final DataSetObservable mObservable = new DataSetObservable();

    /** getCount: an adapter overrides this or getCount(). */
    public int b() {
        return getCount();
    }

    public int getCount() {
        return b();
    }

    public abstract boolean isViewFromObject(View view, Object object);

    /** getItemPosition */
    public int a(Object object) {
        return POSITION_UNCHANGED;
    }

    public int getItemPosition(Object object) {
        return a(object);
    }

    /** getPageTitle */
    public CharSequence b(int position) {
        return null;
    }

    public CharSequence getPageTitle(int position) {
        return b(position);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        return a(container, position);
    }

    /** instantiateItem */
    public Object a(ViewGroup container, int position) {
        return instantiateItem((View) container, position);
    }

    public Object instantiateItem(View container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        a(container, position, object);
    }

    /** destroyItem */
    public void a(ViewGroup container, int position, Object object) {
        destroyItem((View) container, position, object);
    }

    public void destroyItem(View container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    public void startUpdate(ViewGroup container) {
        startUpdate((View) container);
    }

    public void startUpdate(View container) {
    }

    public void finishUpdate(ViewGroup container) {
        finishUpdate((View) container);
    }

    public void finishUpdate(View container) {
    }

    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /** notifyDataSetChanged */
    public void c() {
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        mObservable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }
}
