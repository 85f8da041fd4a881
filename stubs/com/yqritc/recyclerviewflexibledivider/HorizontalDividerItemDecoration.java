// Stand-in for RecyclerView-FlexibleDivider's horizontal divider and its builder.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Color;

public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    private HorizontalDividerItemDecoration(Builder builder) {
        super(builder.color, builder.sizeProvider);
    }

    public static class Builder {
        /**
         * Left unset, this stub paints light grey, whereas the library draws the theme's
         * listDivider drawable.
         */
        private int color = Color.LTGRAY;
        private SizeProvider sizeProvider;

        public Builder(Context context) {
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder sizeProvider(SizeProvider sizeProvider) {
            this.sizeProvider = sizeProvider;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
