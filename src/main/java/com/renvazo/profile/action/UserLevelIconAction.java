/*
 * Maps a user level to its badge drawable id, clamping levels outside the table to the lowest or
 * highest entry.
 */
package com.renvazo.profile.action;

import android.util.SparseArray;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.renvazo.profile.R;

public class UserLevelIconAction extends HAbstractAction<Integer> {

    /**
     * Keys 0 to 9 are appended in order, so size minus one is the highest level, 9.
     */
    private static SparseArray<Integer> mLevels;

    static {
        mLevels = new SparseArray<>();
        mLevels.append(0,R.drawable.icon_v0);
        mLevels.append(1,R.drawable.icon_v1);
        mLevels.append(2,R.drawable.icon_v2);
        mLevels.append(3,R.drawable.icon_v3);
        mLevels.append(4,R.drawable.icon_v4);
        mLevels.append(5,R.drawable.icon_v5);
        mLevels.append(6,R.drawable.icon_v6);
        mLevels.append(7,R.drawable.icon_v7);
        mLevels.append(8,R.drawable.icon_v8);
        mLevels.append(9,R.drawable.icon_v9);
    }

    @Override
    public Integer action(Object value) {
        if (value instanceof Integer) {
            int leave = (Integer)value;
            // Example: -3 gives icon_v0, 12 exceeds 9 and gives icon_v9, 4 gives icon_v4; a
            // non-Integer or null value falls through to icon_v0.
            if (leave < 0) {
                return mLevels.get(0);
            }
            if (leave > (mLevels.size() - 1)) {
                return mLevels.get(mLevels.size() - 1);
            }
            return mLevels.get(leave);
        }

        return mLevels.get(0);
    }
}
