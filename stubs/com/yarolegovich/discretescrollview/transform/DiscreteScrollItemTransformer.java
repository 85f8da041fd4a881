// Stand-in for DiscreteScrollView's item transformer: position 0 is the centred item, -1/1 its neighbours.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {

    void transformItem(View item, float position);
}
