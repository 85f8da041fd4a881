/*
 * Hosts a banner ViewPager, an indicator container, a loading image and a ratio-sized header, all
 * inflated into this FrameLayout by initView. Both constructors call initView, so the lateinit
 * fields are set before any other method runs. Callers read viewPager and indicators to fill them,
 * and switch the rest through the setters.
 */
package com.za.consultation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.jcodecraeer.xrecyclerview.ratio.RatioFrameLayout
import com.za.consultation.R

/**
 * @desc Fm页面bannerView
 */
class FmBannerView : FrameLayout {
    lateinit var viewPager: ViewPager
        private set
    private lateinit var bannerHeader : RatioFrameLayout
    lateinit var indicators : ViewGroup
        private set
    private lateinit var ivLoading: ImageView
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    fun initView(context: Context) {
        // With attachToRoot true, inflate returns this view, so the lookups below search this
        // banner's own children.
        val view: View = LayoutInflater.from(context).inflate(R.layout.layout_viewpager, this, true)
        bannerHeader  = view.findViewById<RatioFrameLayout>(com.talreren.third_lib.R.id.root_view)!!
        viewPager = view.findViewById<ViewPager>(R.id.viewPager)!!
        indicators = view.findViewById<ViewGroup>(R.id.indicators)!!
        ivLoading = view.findViewById<ImageView>(R.id.iv_back_loading)!!
    }

    fun setIndicatorsVisibility(visibility:Int){
        indicators.visibility = visibility
    }

    fun setBannerLoading(visibility: Int) {
        ivLoading.visibility = visibility
    }

    fun setBannerVisible(visible: Boolean) {
        // The cast needs the header to carry FrameLayout.LayoutParams; any other params type
        // throws ClassCastException here.
        val bannerLayoutParams =
                bannerHeader.layoutParams as LayoutParams

        // Showing restores full width with wrap_content height; hiding sets GONE and a zero size.
        if (visible) {
            bannerLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            bannerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            bannerHeader.visibility = View.VISIBLE
        } else {
            bannerHeader.visibility = View.GONE
            bannerLayoutParams.height = 0
            bannerLayoutParams.width = 0
        }
        // Reassigning the params makes the view lay out again with the new size.
        bannerHeader.layoutParams = bannerLayoutParams
    }

    fun setBannerAspectRatio(ratio:Float){
        bannerHeader.setAspectRatio(ratio)
    }
}
