/*
 * Replacement for the image picker library (it needs Android support libraries, which are not
 * served): an image the picker has put in its folder.
 */
package com.kbeanie.multipicker.api.entity;

public class ChosenImage {
	private final String path;

	public ChosenImage(String path) {
		this.path = path;
	}

	public String getOriginalPath() {
		return path;
	}
}
