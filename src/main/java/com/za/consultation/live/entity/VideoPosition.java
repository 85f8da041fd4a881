/*
 * Public-field record with a user ID, a float box given by x, y, width and height, an int z and
 * index, and nickname, avatar and usid strings.
 */
package com.za.consultation.live.entity;

import com.talreren.network.model.BaseModel;

public class VideoPosition extends BaseModel
{
	public long userID;
    public String nickname;
    public String avatar;
	public float x;
	public float y;
	public float width;
	public float height;
	public int index;
	public String usid;
	public int z;

	/**
	 * Returns false for null or for a different user ID; otherwise it is true only when x, y, z,
	 * width and height all match exactly with ==. Index and the strings are ignored, and a NaN
	 * coordinate never matches, not even against itself.
	 */
	public boolean isSamePosition(VideoPosition videoPosition)
	{
		boolean isSimilar = false;

		if (videoPosition != null)
		{
			if (this.userID != videoPosition.userID)
			{
				return false;
			}
			isSimilar =
					(this.x == videoPosition.x) &&
							(this.y == videoPosition.y) &&
							(this.z == videoPosition.z) &&
							(this.width == videoPosition.width) &&
							(this.height == videoPosition.height);
		}
		return isSimilar;
	}

	@Override
	public String toString()
	{
		return this.userID + ": " + this.x + "|" + this.y + "|" + this.width + "|" + this.height + "|" + this.index;
	}

	/**
	 * Identity is the user ID alone, written as a decimal string in a one-element array.
	 */
	@Override
	public String[] getIdentityFields() {
		return new String[] {this.userID + ""};
	}
}
