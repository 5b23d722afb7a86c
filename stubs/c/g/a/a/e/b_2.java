/*
 * Replacement for the image picker library (not served): the picker's callback.
 */
package c.g.a.a.e;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.List;

public interface b_2 {

	void onImagesChosen(List<ChosenImage> images);

	void onError(String message);
}
