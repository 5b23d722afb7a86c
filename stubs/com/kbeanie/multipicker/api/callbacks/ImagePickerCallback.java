/*
 * Replacement for the image picker library (it needs Android support libraries, which are not
 * served): the picker's callback.
 */
package com.kbeanie.multipicker.api.callbacks;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.List;

public interface ImagePickerCallback {

	void onImagesChosen(List<ChosenImage> images);

	void onError(String message);
}
