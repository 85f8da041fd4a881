/*
 * Extends the position record with the views and render state for one stream. Each setter writes a
 * field, often an inherited public one, and returns this, so a slot can be built in one chained
 * expression. status and alpha have no setter; as public fields they can be written directly.
 */
package com.za.consultation.live.entity;

import android.view.SurfaceView;
import android.view.View;

import com.za.consultation.live.widget.VideoLiveLoadingView;

/**
 * Container for the video stream.
 */
public class VideoSlot<T extends View> extends VideoPosition {
	public SurfaceView surfaceView;
	public VideoLiveLoadingView loadingView;
    public T idView;
	public int status;
	public int renderMode;
	public float alpha;

	public VideoSlot<T> setUserID(long userID) {
		this.userID = userID;
		return this;
	}

	public VideoSlot<T> setIndex(int index) {
		this.index = index;
		return this;
	}

	public VideoSlot<T> setSurfaceView(SurfaceView surfaceView) {
		this.surfaceView = surfaceView;
		return this;
	}

	public VideoSlot<T> setIdView(T idView) {
		this.idView = idView;
		return this;
	}

	public VideoSlot<T> setLoadingView(VideoLiveLoadingView loadingView) {
		this.loadingView = loadingView;
		return this;
	}

	/**
	 * Writes only the inherited x and y; z keeps its earlier value, which isSamePosition still
	 * compares.
	 */
	public VideoSlot<T> setPosition(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public VideoSlot<T> setSize(float width, float height) {
		this.width = width;
		this.height = height;
		return this;
	}

	public VideoSlot<T> setRenderMode(int renderMode) {
		this.renderMode = renderMode;
		return this;
	}

    public VideoSlot<T> setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }
}
