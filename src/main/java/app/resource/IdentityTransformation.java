/*
 * Supplies a shared transformation that hands back the input resource unchanged, whatever width
 * and height are asked for, with an empty id.
 */
package app.resource;

import image.Transformation;

import com.bumptech.glide.load.engine.Resource;

public class IdentityTransformation implements Transformation {
    private final static Transformation INSTANCE = new IdentityTransformation();

    /**
     * Returns an instance of the singleton identity transformation.
     */
    public static IdentityTransformation getInstance() {
        // The cast cannot fail, since INSTANCE is constructed as an IdentityTransformation.
        return (IdentityTransformation) INSTANCE;
    }

    @Override
    public Resource transform(Resource rawData, int width, int height) {
        return rawData;
    }

    @Override
    public String getId() {
        return "";
    }
}
