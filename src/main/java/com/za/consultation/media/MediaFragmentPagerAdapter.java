/*
 * Pages through a list of PhotoItem entries with one PhotoPreviewFragment per page, and supports
 * deleting a page. getItem creates a fragment and records it in a LongSparseArray keyed by the
 * item's photo ID, or 0 when the item or ID is null. removeItem drops the entry from the list and
 * its key from the array, tells the listener, then calls notifyDataSetChanged. getItemPosition
 * returns POSITION_NONE so pages are rebuilt after each change, and getItemId returns the photo ID
 * so FragmentPagerAdapter can tell pages apart after removals.
 */
package com.za.consultation.media;

import androidx.collection.LongSparseArray;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.za.consultation.media.photo.PhotoItem;

import java.util.ArrayList;

public final class MediaFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * The same list object the caller passed in; removeItem changes it in place, and a null list
     * means zero pages.
     */
    private final ArrayList<PhotoItem> mediaInfoList;

    /**
     * Items without a photo ID share key 0, so their entries overwrite each other.
     */
    private final LongSparseArray<Fragment> fragments;

    private OnDataChangeListener listener;


    public MediaFragmentPagerAdapter(FragmentManager fm,
                                     ArrayList<PhotoItem> mediaInfoList) {
        super(fm);
        this.mediaInfoList = mediaInfoList;
        fragments = new LongSparseArray<>();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every existing page as gone on notifyDataSetChanged,
        // so each one is recreated.
        return POSITION_NONE;
    }

    public final void removeItem(int position) {
        // A negative or out-of-range position, or a null list, does nothing.
        if (position >= 0) {
            ArrayList<PhotoItem> list = mediaInfoList;
            if (list != null && position < list.size()) {
                PhotoItem needDeleteFragment = mediaInfoList.get(position);
                // remove(Object) drops the first element equal to this item.
                mediaInfoList.remove(needDeleteFragment);
                LongSparseArray<Fragment> fragmentArray = fragments;
                long key;
                if (needDeleteFragment != null) {
                    Long photoId = needDeleteFragment.getPhotoID();
                    if (photoId != null) {
                        key = photoId;
                        fragmentArray.remove(key);
                        if (null != listener && null != listener) {
                            listener.onDataChanged(mediaInfoList);
                        }

                        notifyDataSetChanged();
                        return;
                    }
                }

                // A null item or null photo ID falls through to key 0.
                key = 0L;
                fragmentArray.remove(key);
                if (null != listener) {
                    listener.onDataChanged(mediaInfoList);
                }

                notifyDataSetChanged();
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Returns the photo ID, 0 when the ID is null, and -1 for a null item, an out-of-range
        // position or an empty list.
        ArrayList<PhotoItem> list = mediaInfoList;
        if (list != null && list.size() > 0 && position >= 0 && position < mediaInfoList.size()) {
            PhotoItem item = mediaInfoList.get(position);
            if (item != null) {
                Long photoId = item.getPhotoID();
                if (photoId != null) {
                    return photoId;
                }
                return 0L;
            }
        }
        return -1L;
    }

    @Override
    public int getCount() {
        return mediaInfoList != null ? mediaInfoList.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        ArrayList<PhotoItem> list = mediaInfoList;
        if (list != null && position >= 0 && position < list.size()) {
            PhotoItem needAddFragment = mediaInfoList.get(position);
            // A new fragment is built on every call, and it replaces any array entry under the
            // same key.
            PhotoPreviewFragment photoFragment = PhotoPreviewFragment.Companion.newInstance(needAddFragment);
            LongSparseArray<Fragment> fragmentArray = fragments;
            long key;
            if (needAddFragment != null) {
                Long photoId = needAddFragment.getPhotoID();
                if (photoId != null) {
                    key = photoId;
                    fragmentArray.put(key, photoFragment);
                    return photoFragment;
                }
            }

            key = 0L;
            fragmentArray.put(key, photoFragment);
            return photoFragment;
        } else {
            // Out-of-range positions get an empty PhotoPreviewFragment that is not recorded in the
            // array.
            return new PhotoPreviewFragment();
        }
    }

    public final void clearFragments() {
        // Only empties the array; the pager and the list are left as they are.
        fragments.clear();
    }

    public final void setListener(OnDataChangeListener listener) {
        this.listener = listener;
    }

    public interface OnDataChangeListener {

        void onDataChanged(ArrayList<PhotoItem> mediaInfoList);

        /**
         * Provides an empty onDataChanged that takes the listener as a parameter; nothing shown
         * here calls it.
         */
        final class ListenerDefaults {
            public static void onDataChanged(MediaFragmentPagerAdapter.OnDataChangeListener listener,
                                             ArrayList<PhotoItem> mediaInfoList) {
            }
        }
    }

}
