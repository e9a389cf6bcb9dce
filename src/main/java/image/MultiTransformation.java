/*
 * Applies several transformations in order, feeding each output into the next, and builds its id
 * by joining their ids.
 */
package image;

import java.util.Arrays;
import java.util.Collection;

import com.bumptech.glide.load.engine.Resource;

public class MultiTransformation implements Transformation {
    private final Collection transformations;
    private String cachedId;
    public MultiTransformation(Transformation... transformations) {
        // An empty list is rejected when the object is built.
        if (transformations.length < 1) {
            throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
        }
        this.transformations = Arrays.asList(transformations);
    }

    @Override
    public Resource transform(Resource resource, int outWidth, int outHeight) {
        Resource previous = resource;
        Resource transformed = previous;

        for (Transformation transformation : (Collection<Transformation>) transformations) {
            transformed = transformation.transform(previous, outWidth, outHeight);
            // Intermediate results are recycled once they are replaced: with A then B, A's output
            // is freed after B returns a different resource, while the original input and the
            // final output are not recycled here.
            if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
                previous.recycle();
            }
            previous = transformed;
        }

        return transformed;
    }

    @Override
    public String getId() {
        // The joined id is built on the first call and reused afterward.
        if (cachedId == null) {
            StringBuilder sb = new StringBuilder();
            for (Transformation transformation : (Collection<Transformation>) transformations) {
                sb.append(transformation.getId());
            }
            cachedId = sb.toString();
        }
        return cachedId;
    }
}
