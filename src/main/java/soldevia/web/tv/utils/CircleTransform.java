package soldevia.web.tv.utils;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

/**
 * Crops the image to the centred square of its shorter side and draws it as a circle, as the
 * drawer's user photo is shown: picasso-transformations' circle crop, which the other lists use.
 */
public class CircleTransform extends CropCircleTransformation {
}
