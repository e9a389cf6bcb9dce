package image;

import resource.DrawableSource;

public interface Transformation {
    DrawableSource transform(DrawableSource resource, int outWidth, int outHeight);
    /**
     * MultiTransformation joins these ids in order, so equal settings should give an equal id.
     */
    String getId();
}
