/*
 * Carries an article's attachment lists for display. There are only getters, so each list is set
 * from outside, and a list that was never set stays null; callers must check for null before
 * iterating.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.List;

/**
 * What an article holds besides its text: images, image groups and videos.
 */
public class RaiderDetailInfoAttributeModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<RaiderDetailInfoAttributeImageModel> images;
	private List<RaiderDetailInfoAttributeImageGroupModel> imgGroup;
	private List<RaiderDetailInfoAttributeVedioModel> videos;
	/**
	 * Same element type as videos, held as a separate list.
	 */
	private List<RaiderDetailInfoAttributeVedioModel> youkuVideos;

	public List<RaiderDetailInfoAttributeImageModel> getImages() {
		return images;
	}

	public List<RaiderDetailInfoAttributeImageGroupModel> getImgGroup() {
		return imgGroup;
	}

	public List<RaiderDetailInfoAttributeVedioModel> getVideos() {
		return videos;
	}

	public List<RaiderDetailInfoAttributeVedioModel> getYoukuVideos() {
		return youkuVideos;
	}
}
